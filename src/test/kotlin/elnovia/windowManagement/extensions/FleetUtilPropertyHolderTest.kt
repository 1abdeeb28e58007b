/*
 * Tests FleetUtilPropertyHolder over a plain model. implement binds each window key to a property
 * reference, a getter and setter pair, or a getter alone. The tests show that get and set reach
 * the model. Subscribers receive set values, and values re-read after invalidate, until they
 * cancel. Unknown keys give null or failed results, and a getter-only key refuses writes.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.PropertyHolder.UnknownPropertyKeyException
import elnovia.windowManagement.api.Window
import java.util.Optional
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class FleetUtilPropertyHolderTest {
    class Model {
        var title = "untitled"
        var visible = false
        var icon: ByteArray? = null
    }

    private val model = Model()

    private val holder = FleetUtilPropertyHolder<Window> {
        implement(WindowPropertyKeys.title, property = model::title)
        implement(WindowPropertyKeys.visible, { model.visible }, { model.visible = it })
        // The key's value is an Optional<ByteArray> while the model holds ByteArray?, so the
        // binding converts between null and Optional.empty.
        implement(WindowPropertyKeys.icon, property = model::icon)
        // A getter alone makes the key read-only. The test near the end writes it anyway.
        implement(WindowPropertyKeys.devicePixelRatio) { 2.0 }
        implement(WindowPropertyKeys.decorated) { true }
    }

    @Test
    fun `get and set reach the implementation`() {
        assertTrue(holder.set(WindowPropertyKeys.title, "Editor").isSuccess)
        assertTrue(holder.set(WindowPropertyKeys.visible, true).isSuccess)
        assertEquals("Editor", model.title)
        assertEquals(true, holder.get(WindowPropertyKeys.visible))
        assertEquals(2.0, holder.get(WindowPropertyKeys.devicePixelRatio))

        // A null icon in the model reads as Optional.empty. Writing Optional.empty puts null back.
        assertEquals(Optional.empty<ByteArray>(), holder.get(WindowPropertyKeys.icon))
        holder.set(WindowPropertyKeys.icon, Optional.of(byteArrayOf(1, 2)))
        assertArrayEquals(byteArrayOf(1, 2), model.icon)
        holder.set(WindowPropertyKeys.icon, Optional.empty())
        assertNull(model.icon)
    }

    @Test
    fun `subscribers get set and invalidated values until they cancel`() {
        val received = mutableListOf<String>()
        val (current, subscription) = holder.subscribeToProperty(WindowPropertyKeys.title) { received += it }!!
        // The value at subscription comes back in the pair and is not sent to the callback.
        assertEquals("untitled", current)

        holder.set(WindowPropertyKeys.title, "set")
        // A direct write to the model notifies no one. invalidate re-reads the value and sends
        // "changed outside".
        model.title = "changed outside"
        holder.invalidate(WindowPropertyKeys.title)
        subscription.cancel()
        holder.set(WindowPropertyKeys.title, "after cancel")

        // Only the two updates before cancel arrive, and "after cancel" is never seen.
        assertEquals(listOf("set", "changed outside"), received)
    }

    @Test
    fun `an unknown key fails and a read-only implementation refuses a write`() {
        // cursor was never implemented: get and subscribeToProperty give null, while set and
        // invalidate return failures rather than throwing.
        assertNull(holder.get(WindowPropertyKeys.cursor))
        assertNull(holder.subscribeToProperty(WindowPropertyKeys.cursor) {})
        assertTrue(holder.set(WindowPropertyKeys.cursor, Cursors.hand).exceptionOrNull() is UnknownPropertyKeyException)
        assertTrue(holder.invalidate(WindowPropertyKeys.cursor).exceptionOrNull() is UnknownPropertyKeyException)

        // Writing the getter-only key throws NullPointerException out of set instead of returning
        // a failed Result, and the value stays true.
        assertThrows(NullPointerException::class.java) { holder.set(WindowPropertyKeys.decorated, false) }
        assertEquals(true, holder.get(WindowPropertyKeys.decorated))
    }
}
