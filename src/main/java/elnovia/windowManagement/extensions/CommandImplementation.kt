/*
 * Wraps a function from a command parameter to its result.
 */
package elnovia.windowManagement.extensions

@JvmInline
internal value class CommandImplementation<in ParameterType, out ReturnType>(val body: (ParameterType) -> ReturnType)
