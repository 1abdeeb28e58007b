/*
 * Declares the "Submenu" menu item kind, with typed property keys for its string name and its list
 * of nested items.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.ApplicationMenuItem

object SubmenuMenuItem : ApplicationMenuItem.Declaration<SubmenuMenuItem>(
  ApplicationMenuItem.Identifier("Submenu")) {

  val name = ApplicationMenuItem.PropertyKey<String>("Name")

  val items = ApplicationMenuItem.PropertyKey<List<ApplicationMenuItem<*>>>("Items")
}
