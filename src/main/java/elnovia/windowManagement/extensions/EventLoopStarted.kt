package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.Event

/**
 * Sent when the event loop is started.
 */
object EventLoopStarted : Event.Declaration<EventLoopStarted>(identifier = Event.Identifier("EventLoopStarted"))
