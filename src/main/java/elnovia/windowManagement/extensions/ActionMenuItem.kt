/*
 * Declares the menu item kind identified as "Action", with typed keys for its name, enabled flag,
 * no-argument callback and optional shortcut keystroke sequence.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.ApplicationMenuItem
import elnovia.windowManagement.api.Keystroke
import java.util.Optional

object ActionMenuItem : ApplicationMenuItem.Declaration<ActionMenuItem>(ApplicationMenuItem.Identifier("Action")) {
    val name = PropertyKey<String>("Name")
    val enabled = PropertyKey<Boolean>("Enabled")

    val callback = PropertyKey<() -> Unit>("Callback")

    /**
     * An empty Optional stands for no shortcut.
     */
    val shortcut = PropertyKey<Optional<List<Keystroke>>>("Shortcut")
}
