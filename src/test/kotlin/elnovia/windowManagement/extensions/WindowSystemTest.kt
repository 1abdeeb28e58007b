/*
 * Drives the window-system helpers against in-memory screen, window manager and clipboard classes:
 * one 1280 by 720 screen at (-1280, 0) and a manager over it. runLoop starts eventLoop with a
 * coroutine dispatcher that posts every block through manager.invokeLater. Its handler records
 * each event, checks that it runs on the dispatch thread and returns the chosen result. The tests
 * then cover threading and failure, the manager's settings and theme listeners, window properties
 * and commands, dialogs, the clipboard, menu items and the default title bar area.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.ApplicationMenu
import elnovia.windowManagement.api.ClipboardEntry
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.CustomDecoration
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.Rectangle
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.api.Window
import java.io.File
import java.nio.file.Files
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Runnable
import kotlinx.coroutines.runBlocking
import org.jetbrains.skia.Color4f
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import standin.windowsystem.StandInClipboard
import standin.windowsystem.StandInHolder
import standin.windowsystem.StandInScreen
import standin.windowsystem.StandInWindowManager

class WindowSystemTest {
    /**
     * Placed at x -1280, so window positions turn into screen-relative content positions shifted
     * by that offset.
     */
    private val screen = StandInScreen("Left", Size(1280f, 720f), Point(-1280f, 0f), 75)
    private val manager = StandInWindowManager(listOf(screen))
    /**
     * Filled in order by runLoop's handler and read only after the loop has returned.
     */
    private val handled = mutableListOf<Event<*>>()

    /**
     * result picks what the handler answers for each event, Handled by default; body runs as the
     * loop's coroutine.
     */
    private fun runLoop(
        result: (Event<*>) -> EventHandlerResult = { EventHandlerResult.Handled },
        body: suspend kotlinx.coroutines.CoroutineScope.() -> Unit,
    ) {
        // Every coroutine resumption goes through the manager's invokeLater, so body code runs on
        // the same dispatch thread as event handling.
        val dispatcher = object : CoroutineDispatcher() {
            override fun dispatch(context: CoroutineContext, block: Runnable) = manager.invokeLater { block.run() }
        }
        // The tests read handled and their captured variables right after this call, so it is
        // expected to block until the loop has finished.
        eventLoop(manager, { event -> handled += event; assertTrue(isDispatchThread()); result(event) }, dispatcher, body)
    }

    @Test
    fun `the event loop runs the body on the dispatch thread and hands events to the handler`() {
        var seenInBody: Any? = null
        var ranLater = false
        runLoop {
            assertTrue(windowManager().isDispatchThread())
            seenInBody = coroutineContext.windowManager
            assertSame(manager, windowManager())
            // quit is dispatched before the invokeLater block, yet ranLater is true afterwards, so
            // the queued block still runs before the loop returns.
            windowManager().dispatchEvent(quit())
            windowManager().invokeLater { ranLater = isDispatchThread() }
        }
        assertSame(manager, seenInBody)
        assertTrue(ranLater)
        // The handler is expected to have seen only the Quit event.
        assertEquals(listOf(Quit.identifier), handled.map { it.identifier })
        // Once the loop has returned, the test thread no longer counts as the dispatch thread.
        assertFalse(manager.isDispatchThread())
    }

    @Test
    fun `the event loop stops and rethrows a failing body`() {
        // error() throws IllegalStateException, and eventLoop must let that same exception out
        // with its message.
        val failure = assertThrows(IllegalStateException::class.java) { runLoop { error("body failed") } }
        assertEquals("body failed", failure.message)
    }

    @Test
    fun `the window manager answers each query and keeps what it is given`() {
        assertEquals(listOf(screen), manager.screens.toList())
        val window = manager.createWindow(buildMutableOpenPropertyMap { set(WindowPropertyKeys.title, "First") })
        assertSame(window, manager.window(window.windowId))
        assertEquals(listOf(window), manager.windows.toList())
        // No window has the next id, so the lookup answers null instead of throwing.
        assertNull(manager.window(window.windowId + 1))

        manager.menu = ApplicationMenu(listOf(dividerMenuItem()))
        assertEquals(1, manager.menu!!.items.size)
        manager.dockBadge = "3"
        manager.dockProgress = 0.5
        manager.dockIconPath = "/icons/app.png"
        // Setting the badge back to null clears it, while progress and icon path keep their
        // values.
        manager.dockBadge = null
        assertNull(manager.dockBadge)
        assertEquals(0.5, manager.dockProgress)
        assertEquals("/icons/app.png", manager.dockIconPath)
        manager.useModifiedKeyIdentifiers = true
        assertTrue(manager.useModifiedKeyIdentifiers)

        val themes = mutableListOf<Boolean>()
        manager.setThemeListener { themes += it }
        manager.osDarkTheme = true
        assertTrue(manager.isDarkTheme() && manager.isOsThemeSyncSupported())
        // The listeners are removed before the switch back, so only the true from the earlier
        // change is recorded.
        manager.removeAllThemeListeners()
        manager.osDarkTheme = false
        assertEquals(listOf(true), themes)
        // The active border colour follows the OS theme: 0.2 grey while light and 0.8 grey when
        // dark. An inactive window gets 0.5 grey with the dark theme on.
        assertEquals(Color4f(0.2f, 0.2f, 0.2f, 1f), manager.getCurrentActiveBorderColor(true))
        manager.osDarkTheme = true
        assertEquals(Color4f(0.8f, 0.8f, 0.8f, 1f), manager.getCurrentActiveBorderColor(true))
        assertEquals(Color4f(0.5f, 0.5f, 0.5f, 1f), manager.getCurrentActiveBorderColor(false))

        // These calls are only recorded by the manager, and the counters and lists read below
        // count them.
        manager.beep()
        manager.showNotification("Build", "finished")
        manager.openUrl("https://example.org")
        manager.showEmojiPopup()
        val about = {}
        manager.setAboutHandler(about)
        manager.setPreferencesHandler(null)
        assertEquals(1, manager.beeps)
        assertEquals(listOf("Build" to "finished"), manager.notifications)
        assertEquals(listOf("https://example.org"), manager.openedUrls)
        assertEquals(1, manager.emojiPopups)
        assertSame(about, manager.aboutHandler)
        assertNull(manager.preferencesHandler)
    }

    @Test
    fun `menu handlers run on the loop and unhandled window events beep when asked`() {
        var chosen = 0
        // Only window events for window 7 should beep, and the handler answers Unhandled for every
        // event in this test.
        manager.shouldBeepForUnhandledEvent = { it.windowId == 7L }
        runLoop({ EventHandlerResult.Unhandled }) {
            // registerMenuHandler returns a function; calling it at once must run the callback, so
            // chosen becomes 1.
            windowManager().registerMenuHandler { chosen++ }()
            windowManager().dispatchEvent(WindowEvent.closeRequested(7))
            windowManager().dispatchEvent(WindowEvent.closeRequested(8))
            windowManager().dispatchEvent(quit())
        }
        assertEquals(1, chosen)
        // Close requests for windows 7 and 8 both go unhandled, but only 7 passes the predicate,
        // so there is one beep.
        assertEquals(1, manager.beeps)
    }

    @Test
    fun `window properties round-trip and its commands take effect`() {
        // The 320 by 200 content size given at creation is what paint, the screenshots and the
        // render info report below.
        val window = manager.createWindow(buildMutableOpenPropertyMap { set(WindowPropertyKeys.contentSize, Size(320f, 200f)) }.immutable())
        val other = manager.createWindow(emptyOpenPropertyMap())
        window.title = "Editor"
        window.position = Point(10f, 20f)
        window.cursor = Cursors.hand
        window.theme = Themes.Dark
        window.icon = byteArrayOf(1)
        window.icon = null
        val decoration = CustomDecoration(defaultCustomDecorationHitTestAreas(30f))
        window.customDecoration = decoration
        assertEquals("Editor", window.title)
        // The position (10, 20) plus the screen offset (-1280, 0) gives (-1270, 20).
        assertEquals(Point(-1270f, 20f), window.screenRelativeContentPosition)
        assertEquals(Cursors.hand, window.cursor)
        assertEquals(Themes.Dark, window.theme)
        assertNull(window.icon)
        assertSame(decoration, window.customDecoration)
        assertSame(screen, window.screen)

        // No screenshot exists before the first paint.
        assertNull(window.captureScreenshot())
        var canvasWidth = 0
        // paint hands over a canvas as wide as the content, 320.
        window.paint { canvasWidth = width }
        assertEquals(320, canvasWidth)
        assertEquals(200, window.captureScreenshot()!!.height)
        assertEquals(320f, window.captureSkPicture()!!.cullRect.right)
        // The first render info pair names the renderer and the second gives the size as width x
        // height.
        assertEquals("stand-in" to "320x200", window.getCurrentRenderInfo().let { it[0].second to it[1].second })

        // toBack moves the window to the end of the windows list and toFront moves it to the
        // start.
        window.toBack()
        assertEquals(listOf(other, window), manager.windows.toList())
        window.toFront()
        assertEquals(listOf(window, other), manager.windows.toList())

        // These commands come back as events, so they are issued inside the loop and the handler
        // sees them in the same order.
        runLoop {
            window.requestFocus()
            window.requestRedraw()
            window.close()
        }
        assertEquals(
            listOf(WindowEvent.FocusChanged.identifier, WindowEvent.RedrawRequested.identifier, WindowEvent.CloseRequested.identifier),
            handled.map { it.identifier },
        )
        // destroy removes the window from the manager's list, leaving only the other one.
        window.destroy()
        assertEquals(listOf(other), manager.windows.toList())
    }

    @Test
    fun `dialogs answer from the given folder, file name and filter`() {
        val folder = Files.createTempDirectory("dialog").toFile()
        listOf("a.txt", "b.kt", "c.kt").forEach { File(folder, it).writeText("") }
        val window = manager.createWindow(emptyOpenPropertyMap())
        runBlocking {
            // When initialFilename is given, the open dialog answers that file inside initialPath.
            assertEquals(File(folder, "c.kt").path, window.showOpenDialog(initialPath = folder.path, initialFilename = "c.kt"))
            // With only a filter, the answer is b.kt: the filter rejects a.txt, and b.kt is picked
            // over c.kt.
            assertEquals(File(folder, "b.kt").path, window.showOpenDialog(initialPath = folder.path, fileFilter = { _, name -> name.endsWith(".kt") }))
            // The save dialog answers a path for a file that does not exist yet.
            assertEquals(File(folder, "new.kt").path, window.showSaveDialog(initialPath = folder.path, initialFilename = "new.kt"))
        }
    }

    @Test
    fun `a property the window system does not serve throws on read`() {
        // A window whose property holder and command executor handle nothing, to show how
        // StandInHolder reacts to keys that are not served.
        val bare = object : StandInHolder<Window>(), Window {
            override val windowId = 1L
            override val properties = FleetUtilPropertyHolder<Window> {}
            override val commands: CommandExecutor<Window> = FleetUtilCommandExecutor {}
        }
        // Reading an unserved property throws NullPointerException, while writing one throws
        // IllegalArgumentException.
        assertThrows(NullPointerException::class.java) { bare.title }
        assertThrows(IllegalArgumentException::class.java) { bare.visible = true }
    }

    @Test
    fun `screens and the clipboard`() {
        assertEquals("Left", screen.name)
        assertEquals(Size(1280f, 720f), screen.size)
        assertEquals(Point(-1280f, 0f), screen.position)
        assertEquals(75, screen.refreshRate)

        val clipboard = StandInClipboard()
        assertNull(clipboard.text)
        clipboard.text = "plain"
        assertEquals("plain", clipboard.text)
        val files = listOf(File("/tmp/a"))
        val custom = clipboard.getCustomFormatForType<Point>("application/x-point")
        // Three entries with different formats are set in one call and are read back by format.
        clipboard.setContent(ClipboardEntry(clipboard.HTML, "<b>bold</b>"), ClipboardEntry(clipboard.FILES, files), ClipboardEntry(custom, Point(1f, 2f)))
        val content = clipboard.getContent()!!
        assertEquals("<b>bold</b>", content.getForFormat(clipboard.HTML))
        assertEquals(files, content.getForFormat(clipboard.FILES))
        assertEquals(Point(1f, 2f), content.getForFormat(custom))
        // Setting content without a text entry replaces the earlier plain text, so text reads
        // null.
        assertNull(clipboard.text)
    }

    @Test
    fun `menu items read back what they were built with`() {
        val open = actionMenuItem("Open", true, {}, shortcut = null)
        val wrap = toggleMenuItem("Wrap", enabled = false, selected = true, callback = {})
        val submenu = submenuMenuItem("File", listOf(open, dividerMenuItem(), wrap))
        assertEquals("Open", open.name)
        assertTrue(open.enabled)
        assertNull(open.shortcut)
        // A toggle built without a shortcut reports an empty list, whereas the action item given
        // null reports null.
        assertEquals(emptyList<Any>(), wrap.shortcut)
        assertTrue(wrap.selected && !wrap.enabled)
        assertEquals("File", submenu.name)
        // Items keep their build order, and each identifier's name tells the kind of item.
        assertEquals(listOf("Action", "Divider", "Toggle"), submenu.items.map { it.identifier.name })
    }

    @Test
    fun `the default title bar covers the given height at any width`() {
        val (area, type) = defaultCustomDecorationHitTestAreas(28f).single()
        // The area starts at the origin with infinite width, so it covers the top 28 units of a
        // window of any width.
        assertEquals(Rectangle(Point(0f, 0f), Size(Float.POSITIVE_INFINITY, 28f)), area)
        assertEquals(CustomDecorationAreaTypes.titleBar, type)
    }
}
