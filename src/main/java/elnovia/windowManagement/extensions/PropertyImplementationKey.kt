package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.PropertyKey

/** 
 * Key under which the [PropertyImplementation] of [propertyKey] is stored
 */
@JvmInline
value class PropertyImplementationKey<ValueType, HolderType>(
  val propertyKey: PropertyKey<ValueType, HolderType>
) : PropertyKey<PropertyImplementation<Any>, HolderType>
