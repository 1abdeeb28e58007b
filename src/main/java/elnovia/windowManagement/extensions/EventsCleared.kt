package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.Event

/**
 * Signals that the pending events of the event queue have been cleared.
 */
object EventsCleared : Event.Declaration<EventsCleared>(
	identifier = Event.Identifier("EventsCleared")
)
