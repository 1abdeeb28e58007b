/*
 * Wraps the WindowManager's generic property map and command executor in typed Kotlin properties
 * and functions. Property reads look up a key from WindowManagerPropertyKeys and assert with !!
 * that a value is present. Writes call set and require it to succeed. Keys holding Optional are
 * converted to and from nullable values by asOptional and asNullable. Operations pass a
 * WindowManagerCommands command and one argument to execute, then unwrap the outcome with
 * getOrThrow, so failures surface as exceptions.
 */
package elnovia.windowManagement.extensions

import java.util.Optional

import elnovia.windowManagement.api.ApplicationMenu
import elnovia.windowManagement.api.BoundedOpenPropertyMap
import elnovia.windowManagement.api.Callback
import elnovia.windowManagement.api.Clipboard
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.Screen
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.WindowManager

import org.jetbrains.skia.Color4f

/**
 * The !! throws NullPointerException if the manager yields no value for the key; the other getters
 * here follow the same rule.
 */
val WindowManager.screens: Iterable<Screen> get() = get(WindowManagerPropertyKeys.Screens)!!

val WindowManager.windows: Iterable<Window> get() = get(WindowManagerPropertyKeys.Windows)!!

/**
 * Scans windows in iteration order and returns the first window with a matching windowId. With
 * duplicate ids the earliest one wins, and the result is null when none matches.
 */
fun WindowManager.window(windowId: Long): Window? = windows.firstOrNull { it.windowId == windowId }

/**
 * Assigning null stores Optional.empty() and an empty Optional reads back as null. If set reports
 * failure, require throws IllegalArgumentException.
 */
var WindowManager.menu: ApplicationMenu?
    get() = get(WindowManagerPropertyKeys.Menu)!!.asNullable()
    set(value) = require(set(WindowManagerPropertyKeys.Menu, value.asOptional()).isSuccess)

val WindowManager.clipboard: Clipboard get() = get(WindowManagerPropertyKeys.Clipboard)!!

var WindowManager.dockIconPath: String?
    get() = get(WindowManagerPropertyKeys.DockIconPath)!!.asNullable()
    set(value) = require(set(WindowManagerPropertyKeys.DockIconPath, value.asOptional()).isSuccess)

var WindowManager.dockBadge: String?
    get() = get(WindowManagerPropertyKeys.DockBadge)!!.asNullable()
    set(value) = require(set(WindowManagerPropertyKeys.DockBadge, value.asOptional()).isSuccess)

/**
 * Same Optional round-trip as menu; no range check on the Double happens here.
 */
var WindowManager.dockProgress: Double?
    get() = get(WindowManagerPropertyKeys.DockProgress)!!.asNullable()
    set(value) = require(set(WindowManagerPropertyKeys.DockProgress, value.asOptional()).isSuccess)

/**
 * Plain Boolean key with no Optional wrapping, so the setter takes only non-null values.
 */
var WindowManager.useModifiedKeyIdentifiers: Boolean
    get() = get(WindowManagerPropertyKeys.UseModifiedKeyIdentifiers)!!
    set(value) {
        require(set(WindowManagerPropertyKeys.UseModifiedKeyIdentifiers, value).isSuccess)
    }

var WindowManager.shouldBeepForUnhandledEvent: (Event<out WindowEvent>) -> Boolean
    get() = get(WindowManagerPropertyKeys.ShouldBeepForUnhandledEvent)!!
    set(value) {
        require(set(WindowManagerPropertyKeys.ShouldBeepForUnhandledEvent, value).isSuccess)
    }

/**
 * Each command wrapper below passes its single argument to execute and calls getOrThrow, so the
 * caller gets the command's value or an exception, never a failed result.
 */
fun WindowManager.createWindow(properties: BoundedOpenPropertyMap<Window, Any>): Window =
    execute(WindowManagerCommands.createWindow, properties).getOrThrow()

fun WindowManager.runEventLoop(eventHandler: (Event<*>) -> EventHandlerResult) =
    execute(WindowManagerCommands.runEventLoop, eventHandler).getOrThrow()

fun WindowManager.invokeLater(function: () -> Unit) =
    execute(WindowManagerCommands.invokeLater, function).getOrThrow()

fun WindowManager.invokeLaterAssert(function: () -> Unit) =
    execute(WindowManagerCommands.invokeLaterAssert, function).getOrThrow()

fun WindowManager.isDispatchThread(): Boolean =
    execute(WindowManagerCommands.isDispatchThread).getOrThrow()

fun WindowManager.isDarkTheme(): Boolean =
    execute(WindowManagerCommands.isDarkTheme).getOrThrow()

fun WindowManager.isOsThemeSyncSupported(): Boolean =
    execute(WindowManagerCommands.isOsThemeSyncSupported).getOrThrow()

fun WindowManager.setThemeListener(themeListener: (Boolean) -> Unit) =
    execute(WindowManagerCommands.setThemeListener, themeListener).getOrThrow()

/**
 * Passes Unit explicitly, which is what the private overload does for the other argumentless
 * commands.
 */
fun WindowManager.removeAllThemeListeners() =
    execute(WindowManagerCommands.removeThemeListeners, Unit).getOrThrow()

fun WindowManager.dispatchEvent(event: Event<*>) =
    execute(WindowManagerCommands.dispatchEvent, event).getOrThrow()

fun WindowManager.stopApplication() = execute(WindowManagerCommands.stopApplication).getOrThrow()

fun WindowManager.beep() = execute(WindowManagerCommands.beep).getOrThrow()

fun WindowManager.registerMenuHandler(menuHandler: () -> Unit): Callback =
    execute(WindowManagerCommands.registerMenuHandler, menuHandler).getOrThrow()

/**
 * The nullable handler is forwarded unchanged; how null is treated is up to the command.
 */
fun WindowManager.setAboutHandler(aboutHandler: (() -> Unit)?) =
    execute(WindowManagerCommands.setAboutHandler, aboutHandler).getOrThrow()

fun WindowManager.setPreferencesHandler(preferencesHandler: (() -> Unit)?) =
    execute(WindowManagerCommands.setPreferencesHandler, preferencesHandler).getOrThrow()

/**
 * Title and message travel as one Pair because a command takes a single argument.
 */
fun WindowManager.showNotification(title: String, message: String) =
    execute(WindowManagerCommands.showNotification, title to message).getOrThrow()

fun WindowManager.openUrl(url: String) = execute(WindowManagerCommands.openUrl, url).getOrThrow()

fun WindowManager.showEmojiPopup() = execute(WindowManagerCommands.showEmojiPopup).getOrThrow()

fun WindowManager.getCurrentActiveBorderColor(focused: Boolean): Color4f =
    execute(WindowManagerCommands.getCurrentActiveBorderColor, focused).getOrThrow()

/**
 * Overload for commands whose argument type is Unit, so callers can omit the argument; it forwards
 * Unit to the two-argument execute.
 */
private fun <ReturnType> WindowManager.execute(
        command: CommandExecutor.Command<Unit, ReturnType, in WindowManager>
) =
        execute(command, Unit)

/**
 * Null becomes Optional.empty(); any other value is wrapped as present.
 */
private fun <T : Any> T?.asOptional(): Optional<T> = Optional.ofNullable(this)

private fun <T : Any> Optional<T>.asNullable(): T? = orElse(null)
