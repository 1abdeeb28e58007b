package elnovia.windowManagement.api

/**
 * Something whose properties are read, written and watched through property keys.
 */
interface PropertyHolder<HolderType> {
    /** Null when this holder has no such property. */
    fun <ValueType> get(propertyKey: PropertyKey<ValueType, HolderType>): ValueType?

    fun <ValueType> set(propertyKey: WritablePropertyKey<ValueType, HolderType>, value: ValueType): Result<Unit>

    /** The current value and the subscription, or null when this holder has no such property. */
    fun <ValueType> subscribeToProperty(
        propertyKey: PropertyKey<ValueType, HolderType>,
        handleUpdatedValue: (ValueType) -> Unit,
    ): Pair<ValueType, Subscription>?

    interface ReadonlyPropertyKey<ValueType, in HolderType> : PropertyKey<ValueType, HolderType>

    /**
     * Any writable key is accepted wherever a read-only key is expected.
     */
    interface WritablePropertyKey<ValueType, in HolderType> : ReadonlyPropertyKey<ValueType, HolderType>

    /**
     * A fun interface, so a lambda can serve as the cancel action.
     */
    fun interface Subscription {
        fun cancel()
    }

    /**
     * A NoSuchElementException, so callers catching that also catch an unknown key.
     */
    class UnknownPropertyKeyException(val propertyKey: PropertyKey<*, *>) :
        NoSuchElementException("Unknown property key: $propertyKey")
}

/**
 * Something that runs commands, each with one argument and one result.
 */
interface CommandExecutor<ExecutorType> {
    /**
     * Failures come back inside the Result; for a command it does not know, the executor in the
     * tests returns a failure holding UnknownCommandException.
     */
    fun <ParameterType, ReturnType> execute(
        command: Command<ParameterType, ReturnType, ExecutorType>,
        argument: ParameterType,
    ): Result<ReturnType>

    /**
     * The executor type is "in", so a command declared for a supertype is accepted by an executor
     * of a subtype.
     */
    interface Command<ParameterType, ReturnType, in ExecutorType>

    class UnknownCommandException(val command: Command<*, *, *>) : NoSuchElementException("Unknown command: $command")
}
