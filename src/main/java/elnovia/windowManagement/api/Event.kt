package elnovia.windowManagement.api

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class Event<EventType>(val identifier: Identifier, val properties: BoundedOpenPropertyMap<EventType, Any>) {
    /**
     * Only identifiers are compared; the declaration's type parameter plays no part.
     */
    fun isOfType(declaration: Declaration<*>): Boolean = identifier == declaration.identifier

    data class Identifier(val name: String)

    open class Declaration<EventType>(val identifier: Identifier)

    /** A family of events; its subtypes take identifiers below its own. */
    open class Supertype<EventType>(val identifier: Identifier) {
        /**
         * For the InputMethodEvent supertype, "TextChanged" gives "InputMethodEvent.TextChanged".
         */
        fun subtypeIdentifier(name: String) = Identifier("${identifier.name}.$name")
    }

    /**
     * The holder type is Any?, and PropertyKey takes its holder type as "in", so these keys fit
     * the property map of any event type.
     */
    data class PropertyKey<ValueType>(val name: String) : elnovia.windowManagement.api.PropertyKey<ValueType, Any?>
}

interface InputMethodEvent {
    companion object : Event.Supertype<InputMethodEvent>(Event.Identifier("InputMethodEvent"))
}

enum class EventHandlerResult { Handled, Unhandled }

/** Carries the [WindowManager] of an event loop on the coroutines that loop runs. */
class EventLoopCoroutineContextElement(val windowManager: WindowManager) : AbstractCoroutineContextElement(Key) {
    /**
     * Named Key so that `context[EventLoopCoroutineContextElement]` finds the element.
     */
    companion object Key : CoroutineContext.Key<EventLoopCoroutineContextElement>
}

/** The [WindowManager] whose event loop runs on this thread. */
val windowManagerThreadLocal = ThreadLocal<WindowManager?>()
