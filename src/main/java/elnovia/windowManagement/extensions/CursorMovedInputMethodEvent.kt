package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.InputMethodEvent

/**
 * Both keys are read from the event's properties; the identifier is built as a subtype of input
 * method events.
 */
object CursorMovedInputMethodEvent : Event.Declaration<CursorMovedInputMethodEvent>(InputMethodEvent.subtypeIdentifier("CursorMoved")), InputMethodEvent {
    val insertionOffset = Event.PropertyKey<Int>("InsertionOffset")
    val visiblePosition = Event.PropertyKey<Int>("VisiblePosition")
}
