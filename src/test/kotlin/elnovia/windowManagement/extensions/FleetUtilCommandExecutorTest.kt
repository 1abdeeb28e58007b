/*
 * Tests FleetUtilCommandExecutor, whose builder block registers one body per command through
 * implement. execute runs the registered body and returns its value in a Result; a command with no
 * body comes back as a failed Result instead of a throw.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.CommandExecutor.UnknownCommandException
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.TextInputOperations
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class FleetUtilCommandExecutorTest {
    private val executor = FleetUtilCommandExecutor<TextInputOperations> {
        // A null offset reaches the body, which maps it to x = -1.
        implement(TextInputOperationsCommands.GetTextLocation) { offset -> Point(offset?.toFloat() ?: -1f, 0f) }
        implement(TextInputOperationsCommands.GetLocationOffset) { point -> point.x.toLong().takeIf { it >= 0 } }
    }

    @Test
    fun `a command runs its body with nullable arguments and results`() {
        assertEquals(Point(4f, 0f), executor.execute(TextInputOperationsCommands.GetTextLocation, 4L).getOrThrow())
        assertEquals(Point(-1f, 0f), executor.execute(TextInputOperationsCommands.GetTextLocation, null).getOrThrow())
        // -3 becomes -3L, which takeIf rejects. The body returns null, and that null comes back as
        // a success.
        assertNull(executor.execute(TextInputOperationsCommands.GetLocationOffset, Point(-3f, 0f)).getOrThrow())
    }

    @Test
    fun `an unknown command gives a failed result`() {
        // GetCommittedTextLength has no body here. The failure carries the very command object
        // that was asked for.
        val failure = executor.execute(TextInputOperationsCommands.GetCommittedTextLength, Unit).exceptionOrNull()
        assertTrue(failure is UnknownCommandException)
        assertSame(TextInputOperationsCommands.GetCommittedTextLength, (failure as UnknownCommandException).command)
    }
}
