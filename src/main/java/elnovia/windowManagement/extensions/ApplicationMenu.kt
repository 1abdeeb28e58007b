/*
 * Builds menu items of four kinds (action, toggle, submenu, divider) by filling a property map
 * through buildApplicationMenuItem, and reads them back through typed extension properties on
 * ApplicationMenuItem. Each getter uses !! and so expects its key to have been set, which the
 * matching factory does; a divider sets no properties. The shortcut is kept as an Optional so that
 * a null shortcut can still be stored in a map whose values are bounded by Any.
 */
package elnovia.windowManagement.extensions

import java.util.Optional
import elnovia.windowManagement.api.ApplicationMenuItem
import elnovia.windowManagement.api.Callback
import elnovia.windowManagement.api.Keystroke
import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap

/**
 * Passing null for shortcut stores an empty Optional, and the getter then returns null; the
 * default empty list is stored as present, so the getter returns an empty list rather than null.
 */
fun actionMenuItem(name: String, enabled: Boolean, callback: Callback, shortcut: List<Keystroke>? = emptyList()): ApplicationMenuItem<ActionMenuItem> =
  buildApplicationMenuItem(ActionMenuItem) {
    set(ActionMenuItem.name, name)
    set(ActionMenuItem.enabled, enabled)
    set(ActionMenuItem.callback, callback)
    set(ActionMenuItem.shortcut, Optional.ofNullable(shortcut))
  }

val ApplicationMenuItem<ActionMenuItem>.name: String
    get() = properties[ActionMenuItem.name]!!

val ApplicationMenuItem<ActionMenuItem>.enabled: Boolean
    get() = properties[ActionMenuItem.enabled]!!

val ApplicationMenuItem<ActionMenuItem>.callback: Callback
    get() = properties[ActionMenuItem.callback]!!

val ApplicationMenuItem<ActionMenuItem>.shortcut: List<Keystroke>?
    get() = properties[ActionMenuItem.shortcut]!!.let { if (it.isPresent) it.get() else null }

fun toggleMenuItem(
  name: String,
  enabled: Boolean,
  selected: Boolean,
  callback: Callback,
  shortcut: List<Keystroke>? = emptyList(),
): ApplicationMenuItem<ToggleMenuItem> =
  buildApplicationMenuItem(ToggleMenuItem) {
    set(ToggleMenuItem.name, name)
    set(ToggleMenuItem.enabled, enabled)
    set(ToggleMenuItem.selected, selected)
    set(ToggleMenuItem.callback, callback)
    set(ToggleMenuItem.shortcut, Optional.ofNullable(shortcut))
  }

val ApplicationMenuItem<ToggleMenuItem>.name: String
    /**
     * Generic type arguments are erased on the JVM, so without this name the getter would clash
     * with the ActionMenuItem name getter; the same holds for the other renamed getters.
     */
    @JvmName("getToggleMenuItemName")
    get() = properties[ToggleMenuItem.name]!!

val ApplicationMenuItem<ToggleMenuItem>.enabled: Boolean
    @JvmName("getToggleMenuItemEnabled")
    get() = properties[ToggleMenuItem.enabled]!!

/**
 * No JvmName is needed here because no other selected getter exists in this file.
 */
val ApplicationMenuItem<ToggleMenuItem>.selected: Boolean
    get() = properties[ToggleMenuItem.selected]!!

val ApplicationMenuItem<ToggleMenuItem>.callback: Callback
    @JvmName("getToggleMenuItemCallback")
    get() = properties[ToggleMenuItem.callback]!!

val ApplicationMenuItem<ToggleMenuItem>.shortcut: List<Keystroke>?
    @JvmName("getToggleMenuItemShortcut")
    get() = properties[ToggleMenuItem.shortcut]!!.let { if (it.isPresent) it.get() else null }

/**
 * Items may mix kinds, including other submenus, since the element type is ApplicationMenuItem<*>.
 */
fun submenuMenuItem(name: String, items: List<ApplicationMenuItem<*>>): ApplicationMenuItem<SubmenuMenuItem> =
  buildApplicationMenuItem(SubmenuMenuItem) {
    set(SubmenuMenuItem.name, name)
    set(SubmenuMenuItem.items, items)
  }

val ApplicationMenuItem<SubmenuMenuItem>.name: String
    @JvmName("getSubmenuMenuItemName")
    get() = properties[SubmenuMenuItem.name]!!

val ApplicationMenuItem<SubmenuMenuItem>.items: List<ApplicationMenuItem<*>>
    @JvmName("getSubmenuMenuItemItems")
    get() = properties[SubmenuMenuItem.items]!!

fun dividerMenuItem(): ApplicationMenuItem<DividerMenuItem> =
  buildApplicationMenuItem(DividerMenuItem)

/**
 * The builder defaults to doing nothing. The item holds the built map itself, without copying it.
 */
fun <ItemType> buildApplicationMenuItem(
  declaration: ApplicationMenuItem.Declaration<in ItemType>,
  propertyMapBuilder: MutableBoundedOpenPropertyMap<ItemType, Any>.() -> Unit = {},
): ApplicationMenuItem<ItemType> =
  ApplicationMenuItem(declaration.identifier, MutableBoundedOpenPropertyMap.empty<ItemType, Any>().apply { propertyMapBuilder() })
