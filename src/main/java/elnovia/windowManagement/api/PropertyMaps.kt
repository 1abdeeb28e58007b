package elnovia.windowManagement.api

import elnovia.windowManagement.extensions.FleetUtilMutableBoundedOpenPropertyMap

/**
 * Names a value of type [ValueType] held by a [HolderType].
 */
interface PropertyKey<ValueType, in HolderType>

/**
 * A map from property keys to values of their own types, all below [ValueTypeUpperBound].
 */
interface BoundedOpenPropertyMap<HolderType, ValueTypeUpperBound : Any> {
    /**
     * `out T` lets a key whose value type is a subtype of T be read as T.
     */
    operator fun <T : ValueTypeUpperBound> get(propertyKey: PropertyKey<out T, HolderType>): T?

    fun mutable(): MutableBoundedOpenPropertyMap<HolderType, ValueTypeUpperBound>

    /**
     * Keys and values are widened to the upper bound; the exact type of each entry is lost here.
     */
    fun asMap(): Map<PropertyKey<ValueTypeUpperBound, HolderType>, ValueTypeUpperBound>
}

interface MutableBoundedOpenPropertyMap<HolderType, ValueTypeUpperBound : Any> :
    BoundedOpenPropertyMap<HolderType, ValueTypeUpperBound> {
    /**
     * The value must match the key's own type exactly, which keeps every entry readable through
     * get.
     */
    operator fun <T : ValueTypeUpperBound> set(propertyKey: PropertyKey<T, HolderType>, value: T)

    fun remove(propertyKey: PropertyKey<out ValueTypeUpperBound, HolderType>)

    /** A snapshot: later writes to this map do not reach it. */
    fun immutable(): BoundedOpenPropertyMap<HolderType, ValueTypeUpperBound>

    /** Lets a builder write `+ (key to value)`. */
    operator fun <T : ValueTypeUpperBound> Pair<PropertyKey<T, HolderType>, T>.unaryPlus() = set(first, second)

    companion object {
        // The map is built for holder Any and cast; HolderType is erased at run time, so the cast
        // cannot fail.
        @Suppress("UNCHECKED_CAST")
        fun <HolderType, ValueTypeUpperBound : Any> empty(): MutableBoundedOpenPropertyMap<HolderType, ValueTypeUpperBound> =
            FleetUtilMutableBoundedOpenPropertyMap.empty<Any, ValueTypeUpperBound>()
                as MutableBoundedOpenPropertyMap<HolderType, ValueTypeUpperBound>
    }
}
