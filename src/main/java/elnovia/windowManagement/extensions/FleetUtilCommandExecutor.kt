/*
 * Dispatches commands to bodies stored in a property map keyed by CommandImplementationKey. The
 * map is filled once, when the constructor runs the initializer, usually through implement;
 * execute then looks up the body for a command and calls it.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.CommandExecutor.Command
import elnovia.windowManagement.api.CommandExecutor.UnknownCommandException
import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap

internal class FleetUtilCommandExecutor<ExecutorType : Any>(
    initializer: MutableBoundedOpenPropertyMap<ExecutorType, CommandImplementation<Nothing, Any?>>.() -> Unit,
) : CommandExecutor<ExecutorType> {
    val commandImplementations = buildMutableBoundedOpenPropertyMap(initializer)

    override fun <P, R> execute(command: Command<P, R, in ExecutorType>, argument: P): Result<R> {
        val implementation = commandImplementations[CommandImplementationKey(command)]
        // A body that returns null still gives Result.success(null), and only a missing entry
        // gives UnknownCommandException. Exceptions thrown by body are not caught here and
        // propagate to the caller.
        return implementation?.let { implementation ->
            @Suppress("UNCHECKED_CAST")
            implementation as CommandImplementation<P, R>
            Result.success(implementation.body(argument))
        } ?: Result.failure(UnknownCommandException(command))
    }
}
