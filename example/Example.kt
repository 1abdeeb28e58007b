// The library's example: a window manager (the stand-in window system from stubs/) runs an event
// loop; the body makes a window, sets and reads its properties, paints, uses the clipboard and a
// menu, and queues events that the handler prints.
package example

import elnovia.windowManagement.api.ApplicationMenu
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.extensions.*
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Runnable
import standin.windowsystem.StandInScreen
import standin.windowsystem.StandInWindowManager

/**
 * One 1920x1080 screen at origin (0, 0) refreshing at 60 Hz; the screen line printed below reads
 * these values back.
 */
fun main() {
    val manager = StandInWindowManager(listOf(StandInScreen("Built-in display", Size(1920f, 1080f), Point(0f, 0f), 60)))
    // The body can't run on the thread that is inside runEventLoop, so it is posted through invokeLater.
    val onDispatchThread = object : CoroutineDispatcher() {
        // Every resumption of the body goes through invokeLater, so code after each suspension
        // point also runs on the loop's thread.
        override fun dispatch(context: CoroutineContext, block: Runnable) = manager.invokeLater { block.run() }
    }

    eventLoop(manager, { event ->
        println("handler: ${event.identifier.name} ${event.properties.asMap().values}")
        // Every event is reported as Handled once printed.
        EventHandlerResult.Handled
    }, onDispatchThread) {
        val window = windowManager().createWindow(buildMutableOpenPropertyMap {
            set(WindowPropertyKeys.title, "Example")
            set(WindowPropertyKeys.contentSize, Size(640f, 480f))
        })
        window.visible = true
        window.position = Point(100f, 50f)
        println("window ${window.windowId}: '${window.title}' visible=${window.visible} at ${window.position}, " +
            "on '${window.screen.name}' ${window.screen.size} ${window.screen.refreshRate} Hz")

        window.paint { println("painting on a ${width}x$height canvas") }
        // captureScreenshot may give null, in which case the line prints "null" instead of a size.
        println("screenshot: ${window.captureScreenshot()?.let { "${it.width}x${it.height}" }}, render info: ${window.getCurrentRenderInfo()}")

        val clipboard = coroutineContext.windowManager.clipboard
        clipboard.text = "copied from the example"
        println("clipboard: ${clipboard.text}")

        manager.menu = ApplicationMenu(listOf(actionMenuItem("Open", true, { println("Open chosen") }), dividerMenuItem()))
        println("menu: ${manager.menu?.items?.map { it.identifier.name }}")

        window.close()
        // The moved event is dispatched after close and still carries the closed window's id.
        windowManager().dispatchEvent(WindowEvent.moved(window.windowId, Point(10f, 20f)))
    }
    // Runs only after eventLoop returns.
    println("event loop stopped; windows: ${manager.windows.size}")
}
