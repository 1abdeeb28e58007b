/*
 * Declares one shared set of typed window property keys. Each key is built from a name string and
 * a value type fixed by its type parameter, and is writable or read-only depending on the key
 * class used. Because they live in a Kotlin object, every key is created once, on first access to
 * WindowPropertyKeys, and all callers share those same instances.
 */
package elnovia.windowManagement.extensions

import java.util.Optional

import elnovia.windowManagement.api.AccessibilityNode
import elnovia.windowManagement.api.Cursor
import elnovia.windowManagement.api.CustomDecoration
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.Screen
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.api.Theme
import elnovia.windowManagement.api.Window

import org.jetbrains.skia.Color4f

/**
 * The standard property keys used by window implementations.
 */
object WindowPropertyKeys {
    val title = Window.WritablePropertyKey<String>("Title")
    /**
     * Only this key, devicePixelRatio and screenRelativeContentPosition use ReadonlyPropertyKey;
     * every other key here is writable.
     */
    val screen = Window.ReadonlyPropertyKey<Screen>("Screen")
    val devicePixelRatio = Window.ReadonlyPropertyKey<Double>("DevicePixelRatio")
    val position = Window.WritablePropertyKey<Point>("Position")
    val screenRelativeContentPosition = Window.ReadonlyPropertyKey<Point>("ScreenRelativeContentPosition")
    val size = Window.WritablePropertyKey<Size>("Size")
    val contentSize = Window.WritablePropertyKey<Size>("ContentSize")
    val minimumSize = Window.WritablePropertyKey<Size>("MinimumSize")
    val maximumSize = Window.WritablePropertyKey<Size>("MaximumSize")
    val visible = Window.WritablePropertyKey<Boolean>("Visible")
    val resizable = Window.WritablePropertyKey<Boolean>("Resizable")
    val minimized = Window.WritablePropertyKey<Boolean>("Minimized")
    val maximized = Window.WritablePropertyKey<Boolean>("Maximized")
    val fullScreen = Window.WritablePropertyKey<Boolean>("FullScreen")
    val alwaysInFront = Window.WritablePropertyKey<Boolean>("AlwaysInFront")
    val cursorVisible = Window.WritablePropertyKey<Boolean>("CursorVisible")
    val cursor = Window.WritablePropertyKey<Cursor>("Cursor")
    /**
     * Color4f is Skia's colour type, with floating-point components.
     */
    val backgroundColor = Window.WritablePropertyKey<Color4f>("BackgroundColor")
    val decorated = Window.WritablePropertyKey<Boolean>("Decorated")
    val theme = Window.WritablePropertyKey<Theme>("Theme")
    /**
     * This key and the three after it wrap their values in java.util.Optional, so an empty
     * Optional stands for no value instead of null. The pair's first element is typed Any, so any
     * object fits beside the TextInputOperations.
     */
    val activeTextInput = Window.WritablePropertyKey<Optional<Pair<Any, TextInputOperations>>>("ActiveTextInput")
    /**
     * The icon is held as raw bytes; this type fixes no image format.
     */
    val icon = Window.WritablePropertyKey<Optional<ByteArray>>("Icon")
    val customDecoration = Window.WritablePropertyKey<Optional<CustomDecoration>>("CustomDecoration")
    val accessibilityRoot = Window.WritablePropertyKey<Optional<AccessibilityNode>>("AccessibilityRoot")
}
