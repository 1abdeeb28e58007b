package elnovia.windowManagement.extensions

import java.util.Optional

import elnovia.windowManagement.api.AccessibilityNode
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.Cursor
import elnovia.windowManagement.api.CustomDecoration
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.Screen
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.api.Theme
import elnovia.windowManagement.api.Window

import org.jetbrains.skia.Canvas
import org.jetbrains.skia.Color4f
import org.jetbrains.skia.Image
import org.jetbrains.skia.Picture

/**
 * Visible title of window
 */
var Window.title: String
    get() = get(WindowPropertyKeys.title)!!
    set(value) {
        // A failed set throws IllegalArgumentException here instead of being silently ignored. The
        // other setters in this file follow the same rule.
        require(set(WindowPropertyKeys.title, value).isSuccess)
    }

/**
 * Read-only, since there is no setter. The getter's !! throws if the property holds no value.
 */
val Window.screen: Screen
    get() = get(WindowPropertyKeys.screen)!!
val Window.devicePixelRatio: Double
    get() = get(WindowPropertyKeys.devicePixelRatio)!!

/**
 * The position on the screen where the [contentArea] will be displayed
 */
var Window.position: Point
    get() = get(WindowPropertyKeys.position)!!
    set(value) {
        require(set(WindowPropertyKeys.position, value).isSuccess)
    }

/**
 * Outer size of window (including decoration / menus)
 */
var Window.size: Size
    get() = get(WindowPropertyKeys.size)!!
    set(value) {
        require(set(WindowPropertyKeys.size, value).isSuccess)
    }

/**
 * Actual content size (painting area)
 */
var Window.contentSize: Size
    get() = get(WindowPropertyKeys.contentSize)!!
    set(value) {
        require(set(WindowPropertyKeys.contentSize, value).isSuccess)
    }

/**
 * Minimum resizable size of window.
 */
var Window.minimumSize: Size
    get() = get(WindowPropertyKeys.minimumSize)!!
    set(value) {
        require(set(WindowPropertyKeys.minimumSize, value).isSuccess)
    }

/**
 * Maximum resizable size of window.
 */
var Window.maximumSize: Size
    get() = get(WindowPropertyKeys.maximumSize)!!
    set(value) {
        require(set(WindowPropertyKeys.maximumSize, value).isSuccess)
    }

/**
 * If the window is visible on screen
 */
var Window.visible: Boolean
    get() = get(WindowPropertyKeys.visible)!!
    set(value) {
        require(set(WindowPropertyKeys.visible, value).isSuccess)
    }

/**
 * If the user can use the resize function on this window manually
 */
var Window.resizable: Boolean
    get() = get(WindowPropertyKeys.resizable)!!
    set(value) {
        require(set(WindowPropertyKeys.resizable, value).isSuccess)
    }

/**
 * If the window is currently minimized
 */
var Window.minimized: Boolean
    get() = get(WindowPropertyKeys.minimized)!!
    set(value) {
        require(set(WindowPropertyKeys.minimized, value).isSuccess)
    }

/**
 * If the window is currently maximized
 */
var Window.maximized: Boolean
    get() = get(WindowPropertyKeys.maximized)!!
    set(value) {
        require(set(WindowPropertyKeys.maximized, value).isSuccess)
    }

/**
 * If the window is currently in fullscreen mode
 */
var Window.fullScreen: Boolean
    get() = get(WindowPropertyKeys.fullScreen)!!
    set(value) {
        require(set(WindowPropertyKeys.fullScreen, value).isSuccess)
    }

/**
 * If the window is currently permanently on-top
 */
var Window.alwaysInFront: Boolean
    get() = get(WindowPropertyKeys.alwaysInFront)!!
    set(value) {
        require(set(WindowPropertyKeys.alwaysInFront, value).isSuccess)
    }

/**
 * If you can see the mouse-cursor inside this window if it hovers over it
 */
var Window.cursorVisible: Boolean
    get() = get(WindowPropertyKeys.cursorVisible)!!
    set(value) {
        require(set(WindowPropertyKeys.cursorVisible, value).isSuccess)
    }

/**
 * Cursor to use when mouse is over window. Based on Desktop API.
 */
var Window.cursor: Cursor
    get() = get(WindowPropertyKeys.cursor)!!
    set(value) {
        require(set(WindowPropertyKeys.cursor, value).isSuccess)
    }

/**
 * Color used to clear the window's screen during redraw's
 */
var Window.backgroundColor: Color4f
    get() = get(WindowPropertyKeys.backgroundColor)!!
    set(value) {
        require(set(WindowPropertyKeys.backgroundColor, value).isSuccess)
    }
/**
 * Whether the window is decorated
 */
val Window.decorated: Boolean
    get() = get(WindowPropertyKeys.decorated)!!

/**
 * The theme this window is currently using.
 * Used to decide which colors to paint default controls with
 */
var Window.theme: Theme
    get() = get(WindowPropertyKeys.theme)!!
    set(value) {
        require(set(WindowPropertyKeys.theme, value).isSuccess)
    }

/**
 * The position of the content area relative to the whole screen
 */
val Window.screenRelativeContentPosition: Point
    get() = get(WindowPropertyKeys.screenRelativeContentPosition)!!

/**
 * If there is a text input active, this contains a optional handle to it
 */
var Window.activeTextInput: Pair<Any, TextInputOperations>?
    get() = get(WindowPropertyKeys.activeTextInput)!!.takeIf { it.isPresent }?.get()
    set(value) {
        // A null value is stored as an empty Optional, which the getter turns back into null. This
        // way, clearing the input still goes through set.
        require(set(WindowPropertyKeys.activeTextInput, Optional.ofNullable(value)).isSuccess)
    }

/**
 * Icon of the window
 */
var Window.icon: ByteArray?
    get() = get(WindowPropertyKeys.icon)!!.takeIf { it.isPresent }?.get()
    set(value) {
        // A null icon is stored as an empty Optional, and the getter maps it back to null.
        require(set(WindowPropertyKeys.icon, Optional.ofNullable(value)).isSuccess)
    }

/**
 * Specify this if you would like to replace the default window decorations with your own painting
 */
var Window.customDecoration: CustomDecoration?
    get() = get(WindowPropertyKeys.customDecoration)!!.takeIf { it.isPresent }?.get()
    set(value) {
        // Passing null stores an empty Optional, and the getter returns null for it.
        require(set(WindowPropertyKeys.customDecoration, Optional.ofNullable(value)).isSuccess)
    }

/**
 * Set this the accessibilityNode that is the root of your menu/toolbars on your application.
 * This is used by the OS to display and process your specified text fields properly.
 */
var Window.accessibilityRoot: AccessibilityNode?
    get() = get(WindowPropertyKeys.accessibilityRoot)!!.takeIf { it.isPresent }?.get()
    set(value) {
        // Passing null stores an empty Optional, and the getter returns null for it.
        require(set(WindowPropertyKeys.accessibilityRoot, Optional.ofNullable(value)).isSuccess)
    }


fun Window.paint(paint: Canvas.() -> Unit) {
    // The block runs with the Canvas as its receiver. Any failure of the command is rethrown to
    // the caller through getOrThrow.
    execute(WindowCommands.paint, paint).getOrThrow()
}

fun Window.close() {
    // getOrThrow rethrows any failure of the command, and the same holds for the commands that
    // follow.
    execute(WindowCommands.close).getOrThrow()
}

fun Window.destroy() {
    execute(WindowCommands.destroy).getOrThrow()
}

fun Window.requestRedraw() {
    execute(WindowCommands.requestRedraw).getOrThrow()
}

fun Window.requestFocus() {
    execute(WindowCommands.requestFocus).getOrThrow()
}

fun Window.toFront() {
    execute(WindowCommands.toFront).getOrThrow()
}

fun Window.toBack() {
    execute(WindowCommands.toBack).getOrThrow()
}

fun Window.captureScreenshot(): Image? {
    // The call may still return null even when the command succeeds.
    return execute(WindowCommands.captureScreenshot).getOrThrow()
}

fun Window.captureSkPicture(): Picture? {
    return execute(WindowCommands.captureSkPicture).getOrThrow()

}

fun Window.getCurrentRenderInfo(): List<Pair<String, String>> {
    return execute(WindowCommands.getCurrentRenderInfo).getOrThrow()
}

suspend fun Window.showOpenDialog(
    allowFile: Boolean = true,
    allowFolder: Boolean = true,
    initialPath: String? = null,
    initialFilename: String? = null,
    fileFilter: ((parentPath: String, filename: String) -> Boolean)? = null,
    title: String? = null,
    confirmButtonLabel: String? = null
): String {
    // The arguments are nested so that they fit a single input value: (allowFile, allowFolder),
    // then (initialPath, initialFilename, fileFilter), then (title, confirmButtonLabel). The
    // handler for showOpenDialog must read them in this exact shape and order.
    return execute(
        WindowCommands.showOpenDialog,
        Triple(
            allowFile to allowFolder,
            Triple(initialPath, initialFilename, fileFilter),
            title to confirmButtonLabel
        )
    ).getOrThrow().await()
}

suspend fun Window.showSaveDialog(
    initialPath: String? = null,
    initialFilename: String? = null,
    fileFilter: ((parentPath: String, filename: String) -> Boolean)? = null,
    title: String? = null,
    confirmButtonLabel: String? = null
): String {
    // The shape matches showOpenDialog without the allow flags: (initialPath, initialFilename,
    // fileFilter) followed by (title, confirmButtonLabel).
    return execute(
        WindowCommands.showSaveDialog,
        Pair(Triple(initialPath, initialFilename, fileFilter), title to confirmButtonLabel)
    ).getOrThrow().await()
}

/**
 * Lets the argument-free commands below be sent as a command whose input type is Unit, so callers
 * need not pass a placeholder argument.
 */
private fun <ReturnType> Window.execute(command: CommandExecutor.Command<Unit, ReturnType, Window>) = execute(command, Unit)
