/*
 * Checks the open property map helpers with window property keys. A built mutable map reads back
 * and changes in place. immutable() takes a snapshot that later writes and removals leave alone,
 * and mutable() copies a snapshot into an independent map. The second test covers the empty map
 * and the bounded builder, whose values are limited to one type.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.Window
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PropertyMapsTest {
    @Test
    fun `values come back under their keys and a snapshot ignores later writes`() {
        val map = buildMutableOpenPropertyMap<Window> {
            set(WindowPropertyKeys.title, "first")
            set(WindowPropertyKeys.visible, true)
        }
        // Taken before the changes below, so it must still hold first and visible.
        val snapshot = map.immutable()

        map[WindowPropertyKeys.title] = "second"
        map.remove(WindowPropertyKeys.visible)

        assertEquals("second", map[WindowPropertyKeys.title])
        assertNull(map[WindowPropertyKeys.visible])
        // asMap shows only live entries: the removed key is absent, not mapped to null.
        assertEquals(mapOf(WindowPropertyKeys.title to "second"), map.asMap())
        assertEquals("first", snapshot[WindowPropertyKeys.title])
        assertEquals(true, snapshot[WindowPropertyKeys.visible])

        val copy = snapshot.mutable()
        copy[WindowPropertyKeys.title] = "third"
        // Writing to the copy leaves the snapshot it came from unchanged.
        assertEquals("first", snapshot[WindowPropertyKeys.title])
        assertEquals("third", copy[WindowPropertyKeys.title])
    }

    @Test
    fun `empty and bounded maps`() {
        assertTrue(emptyOpenPropertyMap<Window>().asMap().isEmpty())
        val bounded = buildMutableBoundedOpenPropertyMap<Window, String> { set(WindowPropertyKeys.title, "only strings") }
        assertEquals("only strings", bounded.immutable()[WindowPropertyKeys.title])
    }
}
