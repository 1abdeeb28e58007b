/*
 * Declares the named commands addressed to the window manager as a whole, typed by argument and
 * result like the window commands. They cover creating windows from a property map, running the
 * event loop with a handler, scheduling work, theme queries and listeners, application-level
 * handlers and notifications, and dispatching events.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.BoundedOpenPropertyMap
import elnovia.windowManagement.api.Callback
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.WindowManager.Command

import org.jetbrains.skia.Color4f

public object WindowManagerCommands {
    /**
     * Takes a property map bounded to Window keys with values of type Any and yields the created
     * Window.
     */
    public val createWindow: Command<BoundedOpenPropertyMap<Window, Any>, Window> = Command("CreateWindow")

    /**
     * Takes a handler that maps each Event to an EventHandlerResult.
     */
    public val runEventLoop: Command<(Event<*>) -> EventHandlerResult, Unit> = Command("RunEventLoop")

    public val invokeLater: Command<() -> Unit, Unit> = Command("InvokeLater")

    public val invokeLaterAssert: Command<() -> Unit, Unit> = Command("InvokeLaterAssert")

    public val isDispatchThread: Command<Unit, Boolean> = Command("IsDispatchThread")

    public val isDarkTheme: Command<Unit, Boolean> = Command("IsDarkTheme")

    public val isOsThemeSyncSupported: Command<Unit, Boolean> = Command("IsOsThemeSyncSupported")

    /**
     * The listener takes a Boolean; removeThemeListeners takes no argument.
     */
    public val setThemeListener: Command<(Boolean) -> Unit, Unit> = Command("SetThemeListener")

    public val removeThemeListeners: Command<Unit, Unit> = Command("RemoveThemeListeners")

    public val stopApplication: Command<Unit, Unit> = Command("StopApplication")

    public val beep: Command<Unit, Unit> = Command("Beep")

    /**
     * Wraps a lambda and returns a Callback, the same type a ToggleMenuItem stores under its
     * callback key.
     */
    public val registerMenuHandler: Command<() -> Unit, Callback> = Command("RegisterMenuHandler")

    /**
     * The handler is nullable, so null can be passed in its place, as with setPreferencesHandler.
     */
    public val setAboutHandler: Command<(() -> Unit)?, Unit> = Command("SetAboutHandler")

    public val setPreferencesHandler: Command<(() -> Unit)?, Unit> = Command("SetPreferencesHandler")

    /**
     * The argument is a pair of two strings.
     */
    public val showNotification: Command<Pair<String, String>, Unit> = Command("ShowNotification")

    public val openUrl: Command<String, Unit> = Command("OpenUrl")

    public val showEmojiPopup: Command<Unit, Unit> = Command("ShowEmojiPopup")

    /**
     * Takes a Boolean and yields the border colour as a Skia Color4f.
     */
    public val getCurrentActiveBorderColor: Command<Boolean, Color4f> = Command("GetCurrentActiveBorderColor")

    /**
     * Accepts an Event of any declared kind.
     */
    public val dispatchEvent: Command<Event<*>, Unit> = Command("DispatchEvent")
}
