package elnovia.windowManagement.extensions

import java.text.AttributedCharacterIterator
import java.util.Optional

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.InputMethodEvent
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.TextInputOperations

/**
 * @returns The location of the character at the given offset.
 */
fun TextInputOperations.getTextLocation(offset: Long?): Point =
    execute(TextInputOperationsCommands.GetTextLocation, offset).getOrThrow()

/**
 * @returns The offset of the character at the given point, else null.
 */
fun TextInputOperations.getLocationOffset(point: Point): Long? =
    execute(TextInputOperationsCommands.GetLocationOffset, point).getOrThrow()

/**
 * @returns The offset of the current insert position.
 */
fun TextInputOperations.getInsertPositionOffset(): Long =
    execute(TextInputOperationsCommands.GetInsertPositionOffset, Unit).getOrThrow()

/**
 * @returns The committed text within the given offset range.
 */
fun TextInputOperations.getCommittedText(
    textOffsetRange: LongRange,
    attributes: Array<AttributedCharacterIterator.Attribute>?
): AttributedCharacterIterator =
    execute(TextInputOperationsCommands.GetCommittedText, textOffsetRange to attributes).getOrThrow()

/**
 * @returns The number of committed characters in the context.
 */
fun TextInputOperations.getCommittedTextLength(): Long =
    execute(TextInputOperationsCommands.GetCommittedTextLength, Unit).getOrThrow()

/**
 * Cancels the most recently committed text and returns it, or null if it
 * is not available.
 */
fun TextInputOperations.cancelLatestCommittedText(
    attributes: Array<AttributedCharacterIterator.Attribute>
): AttributedCharacterIterator? =
    execute(TextInputOperationsCommands.CancelLatestCommittedText, attributes).getOrThrow()

/**
 * @param attributes An array of [AttributedCharacterIterator.Attribute]s.
 * @return The selected text, or null.
 */
fun TextInputOperations.getSelectedText(
    attributes: Array<AttributedCharacterIterator.Attribute>?
): AttributedCharacterIterator? =
    execute(TextInputOperationsCommands.GetSelectedText, attributes).getOrThrow()

/** Dispatches the given input method event to the text input operations. */
fun TextInputOperations.handleEvent(event: Event<out InputMethodEvent>) {
    // Any failure from the command is rethrown here, so the event is never silently dropped.
    execute(TextInputOperationsCommands.HandleEvent, event).getOrThrow()
}

/**
 * Builds a text-changed event; both strings are always set, so the property getters below can
 * assert non-null.
 */
fun InputMethodEvent.Companion.textChanged(
    committedText: String,
    composedText: String
): Event<TextChangedInputMethodEvent> =
    buildEvent(TextChangedInputMethodEvent) {
        set(TextChangedInputMethodEvent.committedText, committedText)
        set(TextChangedInputMethodEvent.composedText, composedText)
    }

/**
 * Non-null assertion holds for events built by textChanged; an event without this property throws.
 */
val Event<TextChangedInputMethodEvent>.committedText: String
    get() = properties[TextChangedInputMethodEvent.committedText]!!

val Event<TextChangedInputMethodEvent>.composedText: String
    get() = properties[TextChangedInputMethodEvent.composedText]!!

/**
 * Exposes the event type through the companion so callers can write InputMethodEvent.TextChanged.
 */
val InputMethodEvent.Companion.TextChanged: TextChangedInputMethodEvent
    get() = TextChangedInputMethodEvent

/**
 * Builds a cursor-moved event; the insertion offset is always set, the visible position may be
 * absent.
 */
fun InputMethodEvent.Companion.cursorMoved(
    insertionOffset: Long,
    visiblePosition: Long?,
): Event<CursorMovedInputMethodEvent> = buildEvent(CursorMovedInputMethodEvent) {
    set(CursorMovedInputMethodEvent.insertionOffset, insertionOffset)
    // An absent visible position is stored as an empty Optional
    set(CursorMovedInputMethodEvent.visiblePosition, Optional.ofNullable(visiblePosition))
}

/**
 * Non-null assertion holds for events built by cursorMoved, which always sets the offset.
 */
val Event<CursorMovedInputMethodEvent>.insertionOffset: Long
    get() = properties[CursorMovedInputMethodEvent.insertionOffset]!!

val Event<CursorMovedInputMethodEvent>.visiblePosition: Long?
    get() {
        // The stored Optional itself is never null for events built by cursorMoved; only its
        // contents may be empty.
        val optionalValue = properties[CursorMovedInputMethodEvent.visiblePosition]!!
        // An empty Optional maps back to null, so a null passed to cursorMoved reads back as null.
        return if (optionalValue.isPresent) optionalValue.get() else null
    }

/**
 * Exposes the event type through the companion so callers can write InputMethodEvent.CursorMoved.
 */
val InputMethodEvent.Companion.CursorMoved: CursorMovedInputMethodEvent
    get() = CursorMovedInputMethodEvent
