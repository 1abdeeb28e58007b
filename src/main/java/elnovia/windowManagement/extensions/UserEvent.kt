package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.Event.Declaration
import elnovia.windowManagement.api.Event.Identifier
import elnovia.windowManagement.api.Event.PropertyKey

/**
 * User events.
 */
public object UserEvent : Declaration<UserEvent>(Identifier("UserEvent")) {
    /**
     * Cookie.
     *
     * Type: Any
     */
    public val Cookie: PropertyKey<*> = PropertyKey<Any>("Cookie")

    /**
     * Lambda.
     */
    public val Lambda: PropertyKey<*> = PropertyKey<Any>("Lambda")
}
