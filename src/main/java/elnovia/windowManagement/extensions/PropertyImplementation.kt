/*
 * Holds a getter for a value, paired with an optional setter that may be null.
 */
package elnovia.windowManagement.extensions

data class PropertyImplementation<ValueType>(val getter: () -> ValueType, val setter: ((ValueType) -> Unit)?)
