/*
 * Top-level factories that create maps through FleetUtilMutableBoundedOpenPropertyMap.empty. The
 * builder variants run the lambda on the fresh map with apply, so entries set inside the lambda
 * are present in the returned map.
 */
@file:JvmName("FleetUtilBoundedOpenPropertyMapKt")

package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.BoundedOpenPropertyMap
import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap

public fun <HolderType : Any> buildMutableOpenPropertyMap(
    builder: MutableBoundedOpenPropertyMap<HolderType, Any>.() -> Unit
): MutableBoundedOpenPropertyMap<HolderType, Any> =
    FleetUtilMutableBoundedOpenPropertyMap.empty<HolderType, Any>().apply(builder)

public fun <HolderType : Any> emptyMutableOpenPropertyMap(): MutableBoundedOpenPropertyMap<HolderType, Any> =
    FleetUtilMutableBoundedOpenPropertyMap.empty()

public fun <HolderType : Any, ValueTypeUpperBound: Any> buildMutableBoundedOpenPropertyMap(
    builder: MutableBoundedOpenPropertyMap<HolderType, ValueTypeUpperBound>.() -> Unit
): MutableBoundedOpenPropertyMap<HolderType, ValueTypeUpperBound> =
    FleetUtilMutableBoundedOpenPropertyMap.empty<HolderType, ValueTypeUpperBound>().apply(builder)

/**
 * Builds an empty mutable map and converts it with immutable(), giving a read-only map with no
 * entries.
 */
public fun <HolderType : Any> emptyOpenPropertyMap(): BoundedOpenPropertyMap<HolderType, Any> =
    emptyMutableOpenPropertyMap<HolderType>().immutable()
