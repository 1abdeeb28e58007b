/*
 * Declares a "TextChanged" input method event subtype, identified through
 * InputMethodEvent.subtypeIdentifier, with string property keys for committed and composed text.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.InputMethodEvent

object TextChangedInputMethodEvent : Event.Declaration<TextChangedInputMethodEvent>(InputMethodEvent.subtypeIdentifier("TextChanged")), InputMethodEvent {

  val committedText = Event.PropertyKey<String>("CommittedText")

  val composedText = Event.PropertyKey<String>("ComposedText")
}
