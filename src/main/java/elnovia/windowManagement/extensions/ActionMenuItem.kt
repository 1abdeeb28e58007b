package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.ApplicationMenuItem

/**
 * Keys are declared on the "Action" menu item identifier and typed per value.
 */
object ActionMenuItem : ApplicationMenuItem.Declaration<ActionMenuItem>(ApplicationMenuItem.Identifier("Action")) {
    val Name = PropertyKey<String>("Name")
    val Enabled = PropertyKey<Boolean>("Enabled")

    val Callback = PropertyKey<() -> Unit>("Callback")

    /**
     * Shortcut is typed as Any, so readers must cast it themselves.
     */
    val Shortcut = PropertyKey<Any>("Shortcut")
}
