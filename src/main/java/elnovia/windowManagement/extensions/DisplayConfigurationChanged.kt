/*
 * Declares the display configuration change event, with no properties declared here.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.Event

object DisplayConfigurationChanged : Event.Declaration<DisplayConfigurationChanged>(Event.Identifier("DisplayConfigurationChanged"))
