package elnovia.windowManagement.extensions

import fleet.util.openmap.Key
import elnovia.windowManagement.api.PropertyKey

/** wraps [PropertyKey] to be usable as an OpenMap [Key] */
@JvmInline
internal value class PropertyKeyWrapper<ValueType, HolderType>(val value: PropertyKey<ValueType, HolderType>) : Key<ValueType, HolderType>
