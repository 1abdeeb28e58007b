/*
 * Each key stores a nullable lambda instead of a value, so the getters in Accessibility.kt compute
 * the current state on every read. RelativePosition is the only one that takes an argument, the
 * display density.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.AccessibilityNode
import org.jetbrains.skia.Rect

object AccessibilityNodePropertyKeys {
    val Name = AccessibilityNode.PropertyKey<(() -> String?)?>("Name")
    val Description = AccessibilityNode.PropertyKey<(() -> String?)?>("Description")
    val Role = AccessibilityNode.PropertyKey<(() -> AccessibilityNode.Role?)?>("Role")
    val RelativePosition = AccessibilityNode.PropertyKey<((density: Double) -> Rect?)?>("RelativePosition")
    val Focused = AccessibilityNode.PropertyKey<(() -> Boolean?)?>("Focused")

    val Actions = AccessibilityNode.PropertyKey<(() -> List<AccessibilityNode.Action>?)?>("Actions")
}
