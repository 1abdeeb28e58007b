/*
 * Tests the accessibility readers over nodes built from property maps of providers. Each reader,
 * such as name, role or focused, calls its provider at read time. The tests also check that action
 * types turn into AccessibleAction description strings, and that a capability is read back only
 * under the declaration it was stored under.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.AccessibilityNode
import elnovia.windowManagement.api.BoundedOpenPropertyMap
import java.lang.reflect.Proxy
import javax.accessibility.AccessibleAction
import org.jetbrains.skia.Rect
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class AccessibilityTest {
    private fun node(properties: BoundedOpenPropertyMap<AccessibilityNode, Any>) =
        object : AccessibilityNode { override val properties = properties }

    /**
     * A dynamic proxy implementing T whose every method returns null. The tests only compare it by
     * identity.
     */
    private inline fun <reified T> capability(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Test
    fun `readers ask the node's providers on each read`() {
        var focusReads = 0
        val button = node(buildMutableOpenPropertyMap {
            set(AccessibilityNodePropertyKeys.Name) { "OK" }
            set(AccessibilityNodePropertyKeys.Role) { AccessibilityNodeRoles.PushButton }
            set(AccessibilityNodePropertyKeys.Focused) { focusReads++ % 2 == 0 }
            set(AccessibilityNodePropertyKeys.RelativePosition) { density -> Rect(0f, 0f, 40f * density.toFloat(), 20f) }
            set(AccessibilityNodePropertyKeys.Actions) { listOf(AccessibilityNode.Action(AccessibilityNodeActionTypes.Click)) }
        })
        assertEquals("OK", button.name)
        // No Description provider was set, so the reader gives null.
        assertNull(button.description)
        assertEquals(AccessibilityNodeRoles.PushButton, button.role)
        // The provider returns true on even counts. The first read sees 0 and the second sees 1,
        // giving true then false, which shows each read calls the provider again.
        assertEquals(listOf(true, false), listOf(button.focused, button.focused))
        // The provider receives the density: with 2.0 the width becomes 40 * 2 = 80, so right is
        // 80.
        assertEquals(80f, button.relativePosition(2.0)!!.right)
        assertEquals(listOf(AccessibleAction.CLICK), button.actions!!.map { it.description })
    }

    @Test
    fun `action types map to their descriptions and an unknown one throws`() {
        val types = listOf(
            AccessibilityNodeActionTypes.ToggleExpand, AccessibilityNodeActionTypes.Increment,
            AccessibilityNodeActionTypes.Decrement, AccessibilityNodeActionTypes.TogglePopup,
        )
        assertEquals(
            listOf(AccessibleAction.TOGGLE_EXPAND, AccessibleAction.INCREMENT, AccessibleAction.DECREMENT, AccessibleAction.TOGGLE_POPUP),
            types.map { AccessibilityNode.Action(it).description },
        )
        // A type name with no known description throws IllegalStateException when the description
        // is read, not when the action is built.
        assertThrows(IllegalStateException::class.java) { AccessibilityNode.Action(AccessibilityNode.Action.Type("Scroll")).description }
    }

    @Test
    fun `a capability is found only under its own declaration`() {
        val selectable = capability<AccessibilityNodeCapabilities.SelectableText>()
        val editable = capability<AccessibilityNodeCapabilities.EditableText>()
        val label = node(buildMutableOpenPropertyMap { set(AccessibilityNodeCapabilities.SelectableText, selectable) })
        val field = node(buildMutableOpenPropertyMap { set(AccessibilityNodeCapabilities.EditableText, editable) })
        assertSame(selectable, label.selectableText)
        // The label holds only a SelectableText entry, so reading EditableText gives null rather
        // than the other capability.
        assertNull(label.editableText)
        assertSame(editable, field.editableText)
        assertNull(field.selectableText)
        assertNotEquals(AccessibilityNodeCapabilities.SelectableText.name, AccessibilityNodeCapabilities.EditableText.name)
    }
}
