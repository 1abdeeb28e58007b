package elnovia.windowManagement.extensions

import kotlin.jvm.JvmInline

import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.PropertyKey

/**
 * Equality follows the wrapped command, so two keys built from the same command address the same
 * stored implementation, erased to Any parameters.
 */
@JvmInline
internal value class CommandImplementationKey<ParameterType: Any, ReturnType: Any?, ExecutorType: CommandExecutor>
    (@Suppress("unused") val command: CommandExecutor.Command<ParameterType, ReturnType, ExecutorType>): PropertyKey<CommandImplementation<Any, Any?>, ExecutorType>
