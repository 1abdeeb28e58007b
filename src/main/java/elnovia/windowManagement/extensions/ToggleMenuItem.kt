package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.ApplicationMenuItem.Declaration
import elnovia.windowManagement.api.ApplicationMenuItem.Identifier
import elnovia.windowManagement.api.ApplicationMenuItem.PropertyKey

/**
 * Declaration of a toggle menu item identified as "Toggle"; its property keys are looked up by
 * name string.
 */
public object ToggleMenuItem : Declaration<ToggleMenuItem>(Identifier("Toggle")) {
    /**
     * Menu item name.
     *
     * Type: String
     */
    public val Name: PropertyKey<String> = PropertyKey<String>("Name")

    /**
     * Menu item enabled state.
     *
     * Type: Boolean
     */
    public val Enabled: PropertyKey<Boolean> = PropertyKey<Boolean>("Enabled")

    /**
     * Menu item selection state.
     *
     * Type: Boolean
     */
    public val Selected: PropertyKey<Boolean> = PropertyKey<Boolean>("Selected")

    /**
     * Callback.
     */
    public val Callback: PropertyKey<*> = PropertyKey<Any>("Callback")

    /**
     * Shortcut.
     */
    public val Shortcut: PropertyKey<*> = PropertyKey<Any>("Shortcut")
}
