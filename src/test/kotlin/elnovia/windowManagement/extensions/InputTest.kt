/*
 * Tests the keyboard and text input extensions: key lookups and classifications, the modifier keys
 * and their one-key states, the Control code point rules, and the Linux typing rule. The last test
 * backs TextInputOperations with a FleetUtilCommandExecutor over "hello world". Each wrapper, such
 * as getTextLocation, then runs its command there, and input method events reach HandleEvent in
 * order.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.InputMethodEvent
import elnovia.windowManagement.api.Key
import elnovia.windowManagement.api.ModifierKey
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.TextInputOperations
import java.text.AttributedCharacterIterator
import java.text.AttributedString
import java.text.CharacterIterator
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Assumptions.assumeTrue
import org.junit.jupiter.api.Test

class InputTest {
    @Test
    fun `keys are found ignoring case, an unknown name throws and a redefinition is refused`() {
        // Lookup ignores case but returns the key as defined, with the identifier "Return".
        assertEquals("Return", Key.valueOf("RETURN").identifier)
        // The lookup returns the same object as the declared constant, not a copy.
        assertSame(Keys.NumpadEnter, Key.valueOf("numpadenter"))
        assertTrue(Keys.F24 in Key.values())
        assertThrows(IllegalArgumentException::class.java) { Key.valueOf("NoSuchKey") }
        // Defining a key whose name equals an existing one, ignoring case, is refused.
        assertThrows(IllegalArgumentException::class.java) { key("return") }
    }

    @Test
    fun `key classifications`() {
        assertTrue(Keys.RightShift.isModifierKey() && Keys.Q.isLetterKey() && Keys.EAcute.isLetterKey())
        assertTrue(Keys.Numpad5.isDigitKey() && Keys.F3.isFunctionKey() && Keys.Tab.isWhitespaceKey())
        // Home counts as navigation but not as an arrow, while NumpadUp below is both.
        assertTrue(Keys.Home.isNavigationKey() && !Keys.Home.isArrowKey())
        assertTrue(Keys.NumpadUp.isArrowKey() && Keys.NumpadUp.isNavigationKey() && Keys.Mute.isMediaKey())
        // A comma is neither a letter nor whitespace, and Power is not a media key.
        assertFalse(Keys.Comma.isLetterKey() || Keys.Comma.isWhitespaceKey() || Keys.Power.isMediaKey())
    }

    @Test
    fun `modifier keys and the single-key states`() {
        // values() keeps this order, which the states list below relies on.
        assertEquals(listOf("ctrl", "alt", "shift", "cmd", "altGr", "fn", "meta", "hyper"), ModifierKey.values().map { it.identifier })
        assertSame(ModifierKey.ALT_GR, ModifierKey.parse("ALTGR"))
        // Parsing ignores case, and an unknown name gives null, whereas Key.valueOf throws.
        assertNull(ModifierKey.parse("super"))
        val states = listOf(
            ModifiersState.CONTROL_ONLY, ModifiersState.ALT_OPTION_ONLY, ModifiersState.SHIFT_ONLY,
            ModifiersState.COMMAND_WINDOWS_SUPER_ONLY, ModifiersState.ALT_GRAPH_ONLY, ModifiersState.FUNCTION_GLOBE_ONLY,
            ModifiersState.META_ONLY, ModifiersState.HYPER_ONLY,
        )
        // Each named state is the state of exactly its one key, in values() order.
        assertEquals(ModifierKey.values().map { ModifiersState(setOf(it)) }, states)
        assertFalse(ModifiersState.SHIFT_ONLY.has(ModifierKey.CONTROL))
    }

    @Test
    fun `Control alone yields the alternate code points`() {
        val control = ModifiersState.CONTROL_ONLY
        // With Control alone, 'a' and 'A' both give 1; '?' and code 8 give 127; space and '@' give
        // 0.
        assertTrue(1.isAlternateTypingCodePointFor('a'.code, control))
        assertTrue(1.isAlternateTypingCodePointFor('A'.code, control))
        assertTrue(127.isAlternateTypingCodePointFor('?'.code, control))
        assertTrue(127.isAlternateTypingCodePointFor(8, control))
        assertTrue(0.isAlternateTypingCodePointFor(' '.code, control))
        assertTrue(0.isAlternateTypingCodePointFor('@'.code, control))
        assertFalse(2.isAlternateTypingCodePointFor('a'.code, control))
        assertFalse(127.isAlternateTypingCodePointFor('a'.code, control))
        // Adding Shift, or having no modifier at all, makes the same pair fail.
        assertFalse(1.isAlternateTypingCodePointFor('a'.code, ModifiersState(setOf(ModifierKey.CONTROL, ModifierKey.SHIFT))))
        assertFalse(1.isAlternateTypingCodePointFor('a'.code, ModifiersState(emptySet())))
    }

    @Test
    fun `typing events on Linux`() {
        // Skips the test, rather than failing it, on other platforms.
        assumeTrue(Platform.isLinux)
        val none = ModifiersState(emptySet())
        assertTrue('a'.code.willProduceTypingEvent(none))
        assertTrue('a'.code.willProduceTypingEvent(ModifiersState.SHIFT_ONLY))
        // A plain or shifted letter types, but Control or Command alone stops it.
        assertFalse('a'.code.willProduceTypingEvent(ModifiersState.CONTROL_ONLY))
        assertFalse('a'.code.willProduceTypingEvent(ModifiersState.COMMAND_WINDOWS_SUPER_ONLY))
        assertFalse(' '.code.willProduceTypingEvent(ModifiersState.CONTROL_ONLY))
        // The Control code point 1 itself still types, as does a letter with Control and Alt
        // together.
        assertTrue(1.willProduceTypingEvent(ModifiersState.CONTROL_ONLY))
        assertTrue('a'.code.willProduceTypingEvent(ModifiersState(setOf(ModifierKey.CONTROL, ModifierKey.ALT_OPTION))))
        // A code point above 0xFFFF is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { 0x1F600.willProduceTypingEvent(none) }
    }

    private val text = "hello world"
    /**
     * Collects every event passed to HandleEvent, in order.
     */
    private val handled = mutableListOf<Event<out InputMethodEvent>>()
    /**
     * Delegation with by forwards execute to the executor, so each wrapper below runs the body
     * registered here.
     */
    private val input = object : TextInputOperations, CommandExecutor<TextInputOperations> by FleetUtilCommandExecutor({
        // Each character is 8 units wide, and a null offset means 0. Offset 3 gives x = 24.
        implement(TextInputOperationsCommands.GetTextLocation) { offset -> Point((offset ?: 0L) * 8f, 0f) }
        // x / 8 gives the offset, or null past the text's 11 characters: 16 gives 2, and 800 gives
        // 100, which becomes null.
        implement(TextInputOperationsCommands.GetLocationOffset) { point -> (point.x / 8).toLong().takeIf { it <= text.length } }
        implement(TextInputOperationsCommands.GetInsertPositionOffset) { 5L }
        // The range is inclusive: 0..4 takes substring(0, 5), which is "hello".
        implement(TextInputOperationsCommands.GetCommittedText) { (range, _) ->
            AttributedString(text.substring(range.first.toInt(), range.last.toInt() + 1)).iterator
        }
        implement(TextInputOperationsCommands.GetCommittedTextLength) { text.length.toLong() }
        implement(TextInputOperationsCommands.CancelLatestCommittedText) { null }
        // The selection is everything after the first space: "world".
        implement(TextInputOperationsCommands.GetSelectedText) { AttributedString(text.substringAfter(' ')).iterator }
        implement(TextInputOperationsCommands.HandleEvent) { handled += it }
    }) {}

    /**
     * Reads the iterator from first() until it returns DONE and joins the characters into a
     * string.
     */
    private fun AttributedCharacterIterator.text() =
        generateSequence(first()) { next() }.takeWhile { it != CharacterIterator.DONE }.joinToString("")

    @Test
    fun `text input calls reach the caller's text input and its events read back`() {
        assertEquals(Point(24f, 0f), input.getTextLocation(3))
        assertEquals(Point(0f, 0f), input.getTextLocation(null))
        assertEquals(2L, input.getLocationOffset(Point(16f, 0f)))
        assertNull(input.getLocationOffset(Point(800f, 0f)))
        assertEquals(5L, input.getInsertPositionOffset())
        // The second argument, the attribute filter, is null, and the body ignores it.
        assertEquals("hello", input.getCommittedText(0L..4L, null).text())
        assertEquals(11L, input.getCommittedTextLength())
        assertNull(input.cancelLatestCommittedText(emptyArray()))
        assertEquals("world", input.getSelectedText(null)!!.text())

        val changed = InputMethodEvent.textChanged("commit", "compose")
        val moved = InputMethodEvent.cursorMoved(3, null)
        input.handleEvent(changed)
        input.handleEvent(moved)
        assertEquals(listOf(changed, moved), handled)
        // The first textChanged argument reads back as committedText and the second as
        // composedText.
        assertEquals("commit" to "compose", changed.committedText to changed.composedText)
        assertEquals(3L, moved.insertionOffset)
        assertNull(moved.visiblePosition)
        // The second cursorMoved argument is the optional visible position, so null reads back as
        // null and 9 as 9L.
        assertEquals(9L, InputMethodEvent.cursorMoved(3, 9).visiblePosition)
        assertTrue(changed.isOfType(InputMethodEvent.TextChanged) && moved.isOfType(InputMethodEvent.CursorMoved))
    }
}
