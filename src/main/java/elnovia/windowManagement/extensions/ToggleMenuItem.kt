/*
 * Declares a menu item kind under the identifier "Toggle" with the typed keys for its properties.
 * Each key's type parameter fixes the value type stored under it, so a shortcut is held as an
 * Optional list of keystrokes rather than a nullable value.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.ApplicationMenuItem.Declaration
import elnovia.windowManagement.api.ApplicationMenuItem.Identifier
import elnovia.windowManagement.api.ApplicationMenuItem.PropertyKey
import elnovia.windowManagement.api.Callback
import elnovia.windowManagement.api.Keystroke
import java.util.Optional

/**
 * The object is its own Declaration type argument, which ties the keys below to this item kind;
 * each key's string name must stay distinct within it.
 */
public object ToggleMenuItem : Declaration<ToggleMenuItem>(Identifier("Toggle")) {
    /**
     * Menu item name.
     *
     * Type: String
     */
    public val name: PropertyKey<String> = PropertyKey<String>("Name")

    /**
     * Menu item enabled state.
     *
     * Type: Boolean
     */
    public val enabled: PropertyKey<Boolean> = PropertyKey<Boolean>("Enabled")

    /**
     * Menu item selection state.
     *
     * Type: Boolean
     */
    public val selected: PropertyKey<Boolean> = PropertyKey<Boolean>("Selected")

    /**
     * Callback.
     */
    public val callback: PropertyKey<Callback> = PropertyKey<Callback>("Callback")

    /**
     * Shortcut.
     */
    public val shortcut: PropertyKey<Optional<List<Keystroke>>> = PropertyKey<Optional<List<Keystroke>>>("Shortcut")
}
