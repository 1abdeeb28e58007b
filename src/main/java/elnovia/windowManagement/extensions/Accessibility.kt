/*
 * Reads a node's properties map through typed keys and invokes each stored lambda at read time, so
 * every access computes a fresh value. A missing key or a null entry gives null. It also maps
 * action types to the standard Java accessibility action strings, and casts capability entries to
 * their interfaces.
 */
package elnovia.windowManagement.extensions

import javax.accessibility.AccessibleAction
import elnovia.windowManagement.api.AccessibilityNode

val AccessibilityNode.name get() = properties[AccessibilityNodePropertyKeys.Name]?.invoke()
val AccessibilityNode.description get() = properties[AccessibilityNodePropertyKeys.Description]?.invoke()
val AccessibilityNode.role get() = properties[AccessibilityNodePropertyKeys.Role]?.invoke()
val AccessibilityNode.focused get() = properties[AccessibilityNodePropertyKeys.Focused]?.invoke()
val AccessibilityNode.actions get() = properties[AccessibilityNodePropertyKeys.Actions]?.invoke()

fun AccessibilityNode.relativePosition(density: Double) =
    properties[AccessibilityNodePropertyKeys.RelativePosition]?.invoke(density)

/**
 * Only the five types in AccessibilityNodeActionTypes are matched, compared by equality; any other
 * type throws IllegalStateException through error.
 */
val AccessibilityNode.Action.description get() = when (type) {
    AccessibilityNodeActionTypes.ToggleExpand -> AccessibleAction.TOGGLE_EXPAND
    AccessibilityNodeActionTypes.Increment -> AccessibleAction.INCREMENT
    AccessibilityNodeActionTypes.Decrement -> AccessibleAction.DECREMENT
    AccessibilityNodeActionTypes.Click -> AccessibleAction.CLICK
    AccessibilityNodeActionTypes.TogglePopup -> AccessibleAction.TOGGLE_POPUP
    else -> error("Unexpected action type: $this")
}

/**
 * The companion declaration object serves as the lookup key. An absent capability gives null
 * through the nullable cast.
 */
val AccessibilityNode.selectableText
    get() = properties[AccessibilityNodeCapabilities.SelectableText] as AccessibilityNodeCapabilities.SelectableText?

val AccessibilityNode.editableText
    get() = properties[AccessibilityNodeCapabilities.EditableText] as AccessibilityNodeCapabilities.EditableText?
