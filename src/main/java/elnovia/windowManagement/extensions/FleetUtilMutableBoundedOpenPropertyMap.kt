/*
 * Mutable counterpart of FleetUtilBoundedOpenPropertyMap, backed by a MutableBoundedOpenMap from
 * the fleet open-map library that is seeded from a persistent map. Every get, set and remove wraps
 * the caller's PropertyKey in PropertyKeyWrapper, and asMap unwraps the keys again through value,
 * so the Key type never reaches callers. immutable() builds a new read-only map from persistent()
 * of the current contents. mutable() returns this same instance, so changes made through either
 * reference are shared.
 */
package elnovia.windowManagement.extensions

import fleet.util.openmap.Key
import fleet.util.openmap.MutableBoundedOpenMap
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.toPersistentHashMap
import elnovia.windowManagement.api.BoundedOpenPropertyMap
import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.PropertyKey

internal class FleetUtilMutableBoundedOpenPropertyMap<HolderType : Any, ValueTypeUpperBound : Any>(
    persistentMap: PersistentMap<Key<out ValueTypeUpperBound, HolderType>, out ValueTypeUpperBound>,
) : MutableBoundedOpenPropertyMap<HolderType, ValueTypeUpperBound> {
    companion object {
        /**
         * Seeds the backing map with an empty persistent hash map; every factory in
         * FleetUtilBoundedOpenPropertyMapKt starts from here.
         */
        fun <HolderType : Any, ValueTypeUpperBound : Any> empty():
            MutableBoundedOpenPropertyMap<HolderType, ValueTypeUpperBound> {
                return FleetUtilMutableBoundedOpenPropertyMap(emptyMap<
                        Key<out ValueTypeUpperBound, HolderType>, ValueTypeUpperBound
                        >().toPersistentHashMap())
            }

        /**
         * Both from overloads build the read-only FleetUtilBoundedOpenPropertyMap and take keys
         * that are already Key values, so no wrapping happens here.
         */
        fun <HolderType : Any, ValueTypeUpperBound : Any> from(
            persistentMap: PersistentMap<Key<out ValueTypeUpperBound, HolderType>, out ValueTypeUpperBound>,
        ): BoundedOpenPropertyMap<HolderType, ValueTypeUpperBound> =
            FleetUtilBoundedOpenPropertyMap(persistentMap)

        fun <HolderType : Any, ValueTypeUpperBound : Any> from(
            map: Map<Key<out ValueTypeUpperBound, HolderType>, out ValueTypeUpperBound>,
        ): BoundedOpenPropertyMap<HolderType, ValueTypeUpperBound> = from(map.toPersistentHashMap())
    }

    val mutableOpenMap: MutableBoundedOpenMap<HolderType, ValueTypeUpperBound> =
        MutableBoundedOpenMap.from(persistentMap)

    /**
     * Returns null for an absent key; the unchecked cast relies on set storing only values of the
     * key's own type.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun <ValueType : ValueTypeUpperBound> get(
        propertyKey: PropertyKey<out ValueType, in HolderType>,
    ): ValueType? =
        mutableOpenMap[PropertyKeyWrapper(propertyKey)] as ValueType?

    override operator fun <ValueType : ValueTypeUpperBound> set(
        propertyKey: PropertyKey<ValueType, in HolderType>,
        value: ValueType,
    ) {
        mutableOpenMap[PropertyKeyWrapper(propertyKey)] = value
    }

    override fun remove(propertyKey: PropertyKey<out ValueTypeUpperBound, in HolderType>) {
        mutableOpenMap.remove(PropertyKeyWrapper(propertyKey))
    }

    override fun mutable(): MutableBoundedOpenPropertyMap<HolderType, ValueTypeUpperBound> = this

    override fun immutable(): BoundedOpenPropertyMap<HolderType, ValueTypeUpperBound> =
        FleetUtilBoundedOpenPropertyMap(mutableOpenMap.persistent().asMap())

    override fun asMap(): Map<PropertyKey<ValueTypeUpperBound, HolderType>, ValueTypeUpperBound> =
        mutableOpenMap.asMap()
            .mapKeys {
                // unchecked casting here should be safe, as this type is always internal to the class and cannot be
                // created from outside with the wrong parameter
                @Suppress("UNCHECKED_CAST")
                (it.key as PropertyKeyWrapper<ValueTypeUpperBound, HolderType>).value
            }

    /**
     * Prints the unwrapped map, so the keys appear as PropertyKey values rather than as wrappers.
     */
    override fun toString(): String {
        return asMap().toString()
    }
}
