/*
 * Declares the text capabilities a node can expose: reading and querying text, and editing it.
 * Each interface is paired with a companion declaration whose string-named read-only keys and
 * commands mirror its methods, with matching argument and result types. Methods that need two
 * inputs take a Pair, so every command carries exactly one argument. The companion objects are the
 * keys that Accessibility.kt uses to fetch a capability from a node.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.AccessibilityNode
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.TextSegmentGranularity
import org.jetbrains.skia.Rect

object AccessibilityNodeCapabilities {
    interface SelectableText : AccessibilityNode.Capability<SelectableText> {
        fun getTextLength(): Long
        fun getCaretPosition(): Long
        fun getSelectionRange(): LongRange
        fun getSelectedText(): String

        /**
         * Both results are nullable, so callers must handle a point or offset with no match.
         */
        fun getOffsetAtPoint(point: Point): Long?
        fun getCharacterBounds(textOffset: Long): Rect?

        fun getTextRange(textOffsetRange: LongRange): String
        /**
         * The pair's first element is the text offset and its second the segment granularity,
         * matching the Pair input of the corresponding command below.
         */
        fun getAtOffset(offsetToKind: Pair<Long, TextSegmentGranularity>): String
        fun getAfterOffset(offsetToKind: Pair<Long, TextSegmentGranularity>): String
        fun getBeforeOffset(offsetToKind: Pair<Long, TextSegmentGranularity>): String

        companion object : AccessibilityNode.Capability.Declaration<SelectableText>("SelectableText") {
            val TextLength = ReadonlyPropertyKey<Long>("TextOffset")
            val CaretPosition = ReadonlyPropertyKey<Long>("CaretPosition")
            val SelectionRange = ReadonlyPropertyKey<LongRange>("SelectionRange")
            val SelectedText = ReadonlyPropertyKey<String>("SelectedText")

            /**
             * The type arguments are the capability, the command's single argument and its result,
             * as in getOffsetAtPoint(point: Point): Long?.
             */
            val GetOffsetAtPoint = Command<SelectableText, Point, Long?>("GetOffsetAtPoint")
            val GetCharacterBounds = Command<SelectableText, Long, Rect?>("GetCharacterBounds")

            val GetTextRange = Command<SelectableText, LongRange, String>("GetTextRange")
            val GetAtOffset = Command<SelectableText, Pair<Long, TextSegmentGranularity>, String>("GetAtOffset")
            val GetAfterOffset = Command<SelectableText, Pair<Long, TextSegmentGranularity>, String>("GetAfterOffset")
            val GetBeforeOffset = Command<SelectableText, Pair<Long, TextSegmentGranularity>, String>("GetBeforeOffset")
        }
    }

    interface EditableText : AccessibilityNode.Capability<EditableText> {
        fun setText(text: String)

        /**
         * The pair holds the offset first and the text to insert second.
         */
        fun insertTextAtOffset(offsetToText: Pair<Long, String>)
        fun delete(offsetRange: LongRange)
        fun cut(offsetRange: LongRange)
        fun paste(textOffset: Long)
        /**
         * The pair holds the range to replace first and the new text second.
         */
        fun replaceText(offsetRangeToText: Pair<LongRange, String>)
        fun selectRange(offsetRange: LongRange)

        companion object : AccessibilityNode.Capability.Declaration<EditableText>("EditableText") {
            val SetText = Command<EditableText, String, Unit>("SetText")

            val InsertTextAtOffset = Command<EditableText, Pair<Long, String>, Unit>("InsertTextAtOffset")
            val Delete = Command<EditableText, LongRange, Unit>("Delete")
            val Cut = Command<EditableText, LongRange, Unit>("Cut")
            val Paste = Command<EditableText, Long, Unit>("Paste")
            val ReplaceText = Command<EditableText, Pair<LongRange, String>, Unit>("ReplaceText")
            val SelectRange = Command<EditableText, LongRange, Unit>("SelectRange")
        }
    }
}
