/*
 * Tests the event factories and their readers. Every WindowEvent factory takes the window id
 * first, and the reader extensions on the built event return the values passed in. The nineteen
 * window events get ids 1 to 19 in list order, so a single comparison checks every windowId
 * reader. The last test checks that each application event matches only its own declaration under
 * isOfType.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.api.MouseButton
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.Size
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class EventsTest {
    /**
     * Distinct values, so a reader that returned the wrong argument would fail.
     */
    private val point = Point(1f, 2f)
    private val size = Size(30f, 40f)
    private val inner = Size(10f, 20f)

    @Test
    fun `every window event reads back what it was built with and carries its window id`() {
        // Each factory returns a more specific event type. The .also blocks check its readers in
        // place while the list keeps the event for the id check.
        val events = listOf<Event<out WindowEvent>>(
            WindowEvent.visibilityChanged(1, true).also { assertTrue(it.visible) },
            WindowEvent.moved(2, point).also { assertEquals(point, it.position) },
            WindowEvent.resized(3, size, inner, true).also {
                assertEquals(size, it.size)
                assertEquals(inner, it.contentSize)
                assertTrue(it.maximized)
            },
            WindowEvent.closeRequested(4),
            WindowEvent.droppedFiles(5, listOf("/tmp/a")).also { assertEquals(listOf("/tmp/a"), it.files) },
            WindowEvent.focusChanged(6, false).also { assertFalse(it.focused) },
            WindowEvent.fullScreenChanged(7, true).also { assertTrue(it.fullScreen) },
            WindowEvent.keyboardInput(8, Keys.A, ElementState.Pressed, null).also {
                assertEquals(Keys.A, it.key)
                assertEquals(ElementState.Pressed, it.state)
                assertNull(it.codePoint)
                // codePoint is optional: null reads back as null, and 65 as 65.
                assertEquals(65, WindowEvent.keyboardInput(8, Keys.A, ElementState.Pressed, 65).codePoint)
            },
            WindowEvent.keyTyped(9, 97).also { assertEquals(97, it.codePoint) },
            WindowEvent.modifiersChanged(10, ModifiersState.SHIFT_ONLY).also { assertEquals(ModifiersState.SHIFT_ONLY, it.state) },
            WindowEvent.cursorMoved(11, point, null).also {
                assertEquals(point, it.position)
                assertNull(it.screenRelativePosition)
                // The third argument feeds screenRelativePosition, separately from position.
                assertEquals(point, WindowEvent.cursorMoved(11, Point(0f, 0f), point).screenRelativePosition)
            },
            WindowEvent.cursorEnteredWindow(12),
            WindowEvent.cursorLeftWindow(13),
            WindowEvent.mouseWheelTurned(14, point).also { assertEquals(point, it.delta) },
            WindowEvent.mouseInput(15, ElementState.Released, MouseButton.Right).also {
                assertEquals(ElementState.Released, it.state)
                assertEquals(MouseButton.Right, it.button)
            },
            WindowEvent.touchpadPressure(16, 0.5f, 2).also {
                assertEquals(0.5f, it.pressure)
                // The stage is passed as the Int 2 and reads back as the Long 2L.
                assertEquals(2L, it.stage)
            },
            WindowEvent.scaleFactorChanged(17, 2.0, inner).also {
                assertEquals(2.0, it.scaleFactor)
                assertEquals(inner, it.innerSize)
            },
            WindowEvent.themeChanged(18, Themes.Dark).also { assertEquals(Themes.Dark, it.theme) },
            WindowEvent.redrawRequested(19),
        )
        // Ids were given in list order, so windowIds must read 1 through 19.
        assertEquals((1L..19L).toList(), events.map { it.windowId })
        // isOfType compares identifiers, so the moved event matches Moved only.
        assertTrue(events[1].isOfType(WindowEvent.Moved))
        assertFalse(events[1].isOfType(WindowEvent.CursorMoved))
    }

    @Test
    fun `application events carry their values and identify their type`() {
        assertEquals(listOf("/a", "/b"), openFilesRequest(listOf("/a", "/b")).files)
        assertEquals(listOf("https://example.org"), openUrlsRequest(listOf("https://example.org")).urls)
        var called = false
        // The lambda is stored in the event and runs only when read and called.
        val user = userEvent(42) { called = true }
        user.lambda()
        assertEquals(42L, user.cookie)
        assertTrue(called)
        // buildEvent fills the properties directly, without a factory; the Long 7 reads back
        // through cookie.
        assertEquals(7L, buildEvent(UserEvent) { set(UserEvent.cookie, 7L) }.cookie)

        val declarations = listOf(OpenFilesRequest, OpenUrlsRequest, Quit, UserEvent, EventsCleared, EventLoopStarted, DisplayConfigurationChanged)
        val events = listOf(openFilesRequest(emptyList()), openUrlsRequest(emptyList()), quit(), user, eventsCleared(), eventLoopStarted(), displayConfigurationChanged())
        // Each event is checked against all seven declarations. The expected row is true only at
        // its own index, so quit() at index 2 expects false, false, true, false, false, false,
        // false.
        events.forEachIndexed { index, event ->
            assertEquals(declarations.indices.map { it == index }, declarations.map { event.isOfType(it) })
        }
    }
}
