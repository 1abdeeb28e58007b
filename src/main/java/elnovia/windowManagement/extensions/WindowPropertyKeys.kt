package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.Window

/**
 * The standard property keys used by window implementations.
 */
object WindowPropertyKeys {
    /**
     * Keys come in two kinds: WritablePropertyKey for properties callers may set,
     * ReadonlyPropertyKey for Screen, DevicePixelRatio and ScreenRelativeContentPosition, which
     * only report state.
     */
    val Title = Window.WritablePropertyKey("Title")
    /**
     * Screen, DevicePixelRatio and ScreenRelativeContentPosition use ReadonlyPropertyKey, so they
     * are declared as values callers observe rather than set.
     */
    val Screen = Window.ReadonlyPropertyKey("Screen")
    val DevicePixelRatio = Window.ReadonlyPropertyKey("DevicePixelRatio")
    val Position = Window.WritablePropertyKey("Position")
    val ScreenRelativeContentPosition = Window.ReadonlyPropertyKey("ScreenRelativeContentPosition")
    /**
     * Size and ContentSize are separate writable keys, so the outer window size and its content
     * size can each be set on its own.
     */
    val Size = Window.WritablePropertyKey("Size")
    val ContentSize = Window.WritablePropertyKey("ContentSize")
    val MinimumSize = Window.WritablePropertyKey("MinimumSize")
    val MaximumSize = Window.WritablePropertyKey("MaximumSize")
    val Visible = Window.WritablePropertyKey("Visible")
    val Resizable = Window.WritablePropertyKey("Resizable")
    val Minimized = Window.WritablePropertyKey("Minimized")
    val Maximized = Window.WritablePropertyKey("Maximized")
    val FullScreen = Window.WritablePropertyKey("FullScreen")
    val AlwaysInFront = Window.WritablePropertyKey("AlwaysInFront")
    val CursorVisible = Window.WritablePropertyKey("CursorVisible")
    val Cursor = Window.WritablePropertyKey("Cursor")
    val BackgroundColor = Window.WritablePropertyKey("BackgroundColor")
    val Decorated = Window.WritablePropertyKey("Decorated")
    val Theme = Window.WritablePropertyKey("Theme")
    val ActiveTextInput = Window.WritablePropertyKey("ActiveTextInput")
    val Icon = Window.WritablePropertyKey("Icon")
    val CustomDecoration = Window.WritablePropertyKey("CustomDecoration")
    val AccessibilityRoot = Window.WritablePropertyKey("AccessibilityRoot")
}
