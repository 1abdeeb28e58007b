/*
 * Stores a command body in an executor's implementation map under
 * CommandImplementationKey(command), which is the same key that FleetUtilCommandExecutor.execute
 * builds for its lookup.
 */
@file:JvmName("FleetUtilCommandExecutorKt")

package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.CommandExecutor.Command
import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap

internal fun <
    ExecutorType : Any,
    ParameterType,
    ReturnType,
> MutableBoundedOpenPropertyMap<ExecutorType, CommandImplementation<Nothing, Any?>>.implement(
    command: Command<ParameterType, ReturnType, in ExecutorType>,
    body: (ParameterType) -> ReturnType,
) {
    set(CommandImplementationKey(command), CommandImplementation(body))
}
