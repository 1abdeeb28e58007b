package elnovia.windowManagement.extensions

/**
 * Property keys for text input operations.
 */
public object TextInputOperationsPropertyKeys
