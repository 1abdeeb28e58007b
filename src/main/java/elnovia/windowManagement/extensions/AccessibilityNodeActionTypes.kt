/*
 * Shared action type constants, each built from a fixed string name; the description getter in
 * Accessibility.kt matches against exactly these five.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.AccessibilityNode

object AccessibilityNodeActionTypes {
    val ToggleExpand = AccessibilityNode.Action.Type("ToggleExpand")
    val Increment = AccessibilityNode.Action.Type("Increment")
    val Decrement = AccessibilityNode.Action.Type("Decrement")
    val Click = AccessibilityNode.Action.Type("Click")
    val TogglePopup = AccessibilityNode.Action.Type("TogglePopup")
}
