package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.PropertyKey

/**
 * Equality follows the wrapped command, so two keys built from the same command address the same
 * stored implementation, whatever its parameter and return types.
 */
@JvmInline
internal value class CommandImplementationKey<ParameterType, ReturnType, ExecutorType>
    (@Suppress("unused") val command: CommandExecutor.Command<ParameterType, ReturnType, ExecutorType>): PropertyKey<CommandImplementation<Nothing, Any?>, ExecutorType>
