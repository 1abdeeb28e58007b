/*
 * Declares an input-method event subtype for cursor movement, carrying a Long insertion offset and
 * an optional Long visible position.
 */
package elnovia.windowManagement.extensions

import java.util.Optional

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.InputMethodEvent

object CursorMovedInputMethodEvent : Event.Declaration<CursorMovedInputMethodEvent>(InputMethodEvent.subtypeIdentifier("CursorMoved")), InputMethodEvent {
    val insertionOffset = Event.PropertyKey<Long>("InsertionOffset")
    val visiblePosition = Event.PropertyKey<Optional<Long>>("VisiblePosition")
}
