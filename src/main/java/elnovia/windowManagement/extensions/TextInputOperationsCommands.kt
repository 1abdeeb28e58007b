/*
 * Declares the named commands for text input operations, each a Command built from a string
 * identifier and typed by two parameters. Judging by their shapes, the first parameter is the
 * argument, with Unit where nothing is passed, and the second is the result. Nullable types such
 * as Long? allow an absent value in that slot.
 */
package elnovia.windowManagement.extensions

import java.text.AttributedCharacterIterator

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.InputMethodEvent
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.TextInputOperations.Command

public object TextInputOperationsCommands {
    public val GetTextLocation: Command<Long?, Point> = Command("GetTextLocation")

    public val GetLocationOffset: Command<Point, Long?> = Command("GetLocationOffset")

    public val GetInsertPositionOffset: Command<Unit, Long> = Command("GetInsertPositionOffset")

    /**
     * Takes a LongRange of text offsets paired with an optional attribute array, and yields the
     * matching text as an AttributedCharacterIterator.
     */
    public val GetCommittedText: Command<Pair<LongRange, Array<AttributedCharacterIterator.Attribute>?>, AttributedCharacterIterator> = Command("GetCommittedText")

    public val GetCommittedTextLength: Command<Unit, Long> = Command("GetCommittedTextLength")

    public val CancelLatestCommittedText: Command<Array<AttributedCharacterIterator.Attribute>, AttributedCharacterIterator?> = Command("CancelLatestCommittedText")

    public val GetSelectedText: Command<Array<AttributedCharacterIterator.Attribute>?, AttributedCharacterIterator?> = Command("GetSelectedText")

    public val HandleEvent: Command<Event<out InputMethodEvent>, Unit> = Command("HandleEvent")
}
