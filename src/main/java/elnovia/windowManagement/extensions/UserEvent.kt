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
     * Type: Long
     */
    public val cookie: PropertyKey<Long> = PropertyKey<Long>("Cookie")

    /**
     * Lambda.
     */
    public val lambda: PropertyKey<() -> Unit> = PropertyKey<() -> Unit>("Lambda")
}
