/*
 * Declares the divider menu item under the Divider identifier.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.ApplicationMenuItem

object DividerMenuItem : ApplicationMenuItem.Declaration<DividerMenuItem>(ApplicationMenuItem.Identifier("Divider"))
