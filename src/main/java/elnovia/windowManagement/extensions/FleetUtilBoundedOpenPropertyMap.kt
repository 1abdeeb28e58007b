/*
 * Adapts a persistent map from the fleet open-map library to the read-only BoundedOpenPropertyMap
 * API. Keys are wrapped in PropertyKeyWrapper on the way in, both when from builds the map and on
 * every get. They are unwrapped through its value on the way out in asMap, so callers only ever
 * handle PropertyKey while the PersistentBoundedOpenMap only handles Key. mutable() hands the
 * underlying persistent map to FleetUtilMutableBoundedOpenPropertyMap, so editing starts from this
 * map's current entries.
 */
package elnovia.windowManagement.extensions

import fleet.util.openmap.Key
import fleet.util.openmap.PersistentBoundedOpenMap
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.toPersistentHashMap
import elnovia.windowManagement.api.BoundedOpenPropertyMap
import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.PropertyKey

internal class FleetUtilBoundedOpenPropertyMap<HolderType : Any, ValueTypeUpperBound : Any>(
    map: PersistentMap<Key<out ValueTypeUpperBound, HolderType>, out ValueTypeUpperBound>,
) : BoundedOpenPropertyMap<HolderType, ValueTypeUpperBound> {
    companion object {
        /**
         * Wraps each key before building the map; the cast only restates the key and value types
         * the constructor expects.
         */
        fun <HolderType : Any, ValueTypeUpperBound : Any> from(
            persistentMap: PersistentMap<PropertyKey<out ValueTypeUpperBound, HolderType>, out ValueTypeUpperBound>,
        ): BoundedOpenPropertyMap<in HolderType, ValueTypeUpperBound> {
            @Suppress("UNCHECKED_CAST")
            val persistentMapWithWrappedKeys = persistentMap
                .mapKeys { PropertyKeyWrapper(it.key) }
                .toPersistentHashMap() as PersistentMap<Key<out ValueTypeUpperBound, HolderType>, ValueTypeUpperBound>
            return FleetUtilBoundedOpenPropertyMap(persistentMapWithWrappedKeys)
        }

        /**
         * Converts a plain map into a persistent hash map first, so both overloads share the key
         * wrapping above.
         */
        fun <HolderType : Any, ValueTypeUpperBound : Any> from(
            map: Map<PropertyKey<out ValueTypeUpperBound, HolderType>, out ValueTypeUpperBound>,
        ): BoundedOpenPropertyMap<in HolderType, ValueTypeUpperBound> =
            from(map.toPersistentHashMap())
    }

    val openMap: PersistentBoundedOpenMap<HolderType, ValueTypeUpperBound> = PersistentBoundedOpenMap(map)

    /**
     * Returns null when the key has no entry; the cast to T is unchecked and relies on each stored
     * value matching its key's type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ValueTypeUpperBound> get(propertyKey: PropertyKey<out T, in HolderType>): T? =
        openMap[PropertyKeyWrapper(propertyKey)] as T?

    override fun mutable(): MutableBoundedOpenPropertyMap<HolderType, ValueTypeUpperBound> =
        FleetUtilMutableBoundedOpenPropertyMap(openMap.map)

    override fun asMap(): Map<PropertyKey<ValueTypeUpperBound, HolderType>, ValueTypeUpperBound> =
        openMap.asMap()
            .mapKeys {
                // unchecked casting here should be safe, as this type is always internal to the class and cannot be
                // created from outside with the wrong parameter
                @Suppress("UNCHECKED_CAST")
                (it.key as PropertyKeyWrapper<ValueTypeUpperBound, HolderType>).value
            }
}
