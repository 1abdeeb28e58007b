package elnovia.windowManagement.extensions

import fleet.util.openmap.Key
import elnovia.windowManagement.api.PropertyKey

/** wraps [PropertyKey] to be usable as an OpenMap [Key] */
@JvmInline
private value class PropertyKeyWrapper<ValueType, HolderType>(val key: PropertyKey<ValueType, HolderType>) : Key<ValueType, HolderType>
