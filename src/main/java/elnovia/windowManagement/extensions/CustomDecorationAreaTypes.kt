/*
 * Names the area types a custom decoration hit-test list can assign, from the whole title bar down
 * to single window buttons.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.CustomDecoration

object CustomDecorationAreaTypes {
    val titleBar = CustomDecoration.AreaType("TitleBar")
    val controls = CustomDecoration.AreaType("Controls")
    val menuBar = CustomDecoration.AreaType("MenuBar")
    val minimizeButton = CustomDecoration.AreaType("MinimizeButton")
    val maximizeButton = CustomDecoration.AreaType("MaximizeButton")
    val closeButton = CustomDecoration.AreaType("CloseButton")
}
