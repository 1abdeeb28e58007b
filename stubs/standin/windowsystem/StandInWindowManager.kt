// Stand-in for the platform window system, which is not rebuilt: a window manager in memory. Its
// event loop runs on the thread that calls runEventLoop and delivers what is queued, in order.
package standin.windowsystem

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import elnovia.windowManagement.api.ApplicationMenu
import elnovia.windowManagement.api.BoundedOpenPropertyMap
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.Screen
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.WindowManagerCommands
import elnovia.windowManagement.extensions.WindowManagerPropertyKeys
import elnovia.windowManagement.extensions.eventLoopStarted
import elnovia.windowManagement.extensions.implement
import org.jetbrains.skia.Color4f

class StandInWindowManager(val screens: List<Screen>, darkTheme: Boolean = false) : StandInHolder<WindowManager>(), WindowManager {
    val windows = CopyOnWriteArrayList<StandInWindow>()
    val clipboard = StandInClipboard()
    var menu: ApplicationMenu? = null
    var dockIconPath: String? = null
    var dockBadge: String? = null
    var dockProgress: Double? = null
    var useModifiedKeyIdentifiers = false
    var shouldBeepForUnhandledEvent: (Event<out WindowEvent>) -> Boolean = { false }

    // What a caller can read back
    var beeps = 0
    var emojiPopups = 0
    var aboutHandler: (() -> Unit)? = null
    var preferencesHandler: (() -> Unit)? = null
    val notifications = mutableListOf<Pair<String, String>>()
    val openedUrls = mutableListOf<String>()

    /** The operating system's theme setting; theme listeners hear each change. */
    var osDarkTheme = darkTheme
        set(value) {
            field = value
            themeListeners.forEach { it(value) }
        }
    private val themeListeners = CopyOnWriteArrayList<(Boolean) -> Unit>()

    private val queue = LinkedBlockingQueue<Any>()
    private var dispatchThread: Thread? = null
    private var nextWindowId = 1L

    private object Stop

    override val properties: FleetUtilPropertyHolder<WindowManager> = FleetUtilPropertyHolder {
        implement(WindowManagerPropertyKeys.Screens) { screens }
        implement(WindowManagerPropertyKeys.Windows) { windows.toList() }
        implement(WindowManagerPropertyKeys.Clipboard) { clipboard }
        implement(WindowManagerPropertyKeys.Menu, property = ::menu)
        implement(WindowManagerPropertyKeys.DockIconPath, property = ::dockIconPath)
        implement(WindowManagerPropertyKeys.DockBadge, property = ::dockBadge)
        implement(WindowManagerPropertyKeys.DockProgress, property = ::dockProgress)
        implement(WindowManagerPropertyKeys.UseModifiedKeyIdentifiers, property = ::useModifiedKeyIdentifiers)
        implement(WindowManagerPropertyKeys.ShouldBeepForUnhandledEvent, property = ::shouldBeepForUnhandledEvent)
    }

    override val commands: CommandExecutor<WindowManager> = FleetUtilCommandExecutor {
        implement(WindowManagerCommands.createWindow, ::createWindow)
        implement(WindowManagerCommands.runEventLoop, ::runEventLoop)
        implement(WindowManagerCommands.invokeLater) { function -> queue.put(function) }
        implement(WindowManagerCommands.invokeLaterAssert) { function -> queue.put { check(isDispatchThread()); function() } }
        implement(WindowManagerCommands.isDispatchThread) { isDispatchThread() }
        implement(WindowManagerCommands.isDarkTheme) { osDarkTheme }
        implement(WindowManagerCommands.isOsThemeSyncSupported) { true }
        implement(WindowManagerCommands.setThemeListener) { listener -> themeListeners += listener }
        implement(WindowManagerCommands.removeThemeListeners) { themeListeners.clear() }
        implement(WindowManagerCommands.dispatchEvent) { event -> queue.put(event) }
        implement(WindowManagerCommands.stopApplication) { queue.put(Stop) }
        // This only counts the beep in beeps, where a real window system sounds it.
        implement(WindowManagerCommands.beep) { beeps++ }
        implement(WindowManagerCommands.registerMenuHandler) { handler -> { queue.put(handler) } }
        implement(WindowManagerCommands.setAboutHandler) { aboutHandler = it }
        implement(WindowManagerCommands.setPreferencesHandler) { preferencesHandler = it }
        // Notifications and URLs are only recorded in these lists: nothing is shown or opened,
        // unlike on a real window system.
        implement(WindowManagerCommands.showNotification) { notifications += it }
        implement(WindowManagerCommands.openUrl) { openedUrls += it }
        // This only counts the request, and no emoji picker appears.
        implement(WindowManagerCommands.showEmojiPopup) { emojiPopups++ }
        implement(WindowManagerCommands.getCurrentActiveBorderColor) { focused ->
            val shade = if (osDarkTheme) 0.8f else 0.2f
            if (focused) Color4f(shade, shade, shade, 1f) else Color4f(0.5f, 0.5f, 0.5f, 1f)
        }
    }

    /** Queues an event for the event loop; the windows queue theirs here. */
    fun post(event: Event<*>) = queue.put(event)

    private fun isDispatchThread() = Thread.currentThread() == dispatchThread

    private fun createWindow(initialProperties: BoundedOpenPropertyMap<Window, Any>): Window {
        val window = StandInWindow(nextWindowId++, this)
        initialProperties.asMap().forEach { (key, value) ->
            @Suppress("UNCHECKED_CAST")
            window.set(key as PropertyHolder.WritablePropertyKey<Any, Window>, value).getOrThrow()
        }
        windows += window
        return window
    }

    private fun runEventLoop(eventHandler: (Event<*>) -> EventHandlerResult) {
        dispatchThread = Thread.currentThread()
        try {
            eventHandler(eventLoopStarted())
            while (true) {
                when (val next = queue.take()) {
                    Stop -> return
                    is Event<*> -> if (eventHandler(next) == EventHandlerResult.Unhandled) beepIfWanted(next)
                    else -> @Suppress("UNCHECKED_CAST") (next as () -> Unit)()
                }
            }
        } finally {
            dispatchThread = null
        }
    }

    private fun beepIfWanted(event: Event<*>) {
        @Suppress("UNCHECKED_CAST")
        event as Event<WindowEvent>
        if (event.properties[WindowEvent.WindowId] != null && shouldBeepForUnhandledEvent(event)) beeps++
    }
}
