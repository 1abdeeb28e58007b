/*
 * Role constants, each a Role built from a fixed string name.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.AccessibilityNode

object AccessibilityNodeRoles {
    val Label = AccessibilityNode.Role("Label")
    val Panel = AccessibilityNode.Role("Panel")
    val PushButton = AccessibilityNode.Role("PushButton")
}
