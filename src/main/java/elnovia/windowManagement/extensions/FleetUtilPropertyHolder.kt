/*
 * Keeps a fixed table of getter and setter pairs, one per property key, and a list of listener
 * callbacks per key. The table is filled once at construction by an initializer lambda that calls
 * the implement extensions below. Reads, writes and subscriptions all find their entry through
 * getImplementation. Set runs the stored setter and then pushes the written value to listeners.
 * Invalidate reads the getter again and pushes that value. Listener lists are never changed in
 * place; each change swaps in a new list inside ConcurrentHashMap.compute.
 */
package elnovia.windowManagement.extensions

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KMutableProperty
import elnovia.windowManagement.api.BoundedOpenPropertyMap
import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyHolder.ReadonlyPropertyKey
import elnovia.windowManagement.api.PropertyHolder.Subscription
import elnovia.windowManagement.api.PropertyHolder.WritablePropertyKey
import elnovia.windowManagement.api.PropertyKey

class FleetUtilPropertyHolder<HolderType : Any>(
  initializer: MutableBoundedOpenPropertyMap<HolderType, PropertyImplementation<Any>>.() -> Unit,
) : PropertyHolder<HolderType> {
  /**
   * Runs the initializer on a fresh empty mutable map and then exposes it under the read-only
   * type, so no keys can be added after construction.
   */
  val propertyImplementations: BoundedOpenPropertyMap<HolderType, PropertyImplementation<*>> =
    FleetUtilMutableBoundedOpenPropertyMap
      .empty<HolderType, PropertyImplementation<Any>>()
      .also(initializer)
      .let { it as BoundedOpenPropertyMap<HolderType, PropertyImplementation<*>> }

  /**
   * Each list is immutable and is replaced atomically per key, so notifySubscribers walks a
   * snapshot: adding or cancelling during a notification only affects later notifications.
   */
  val subscriptions = ConcurrentHashMap<
    PropertyImplementationKey<*, HolderType>,
    List<(Any?) -> Unit>>()

  override fun <ValueType> subscribeToProperty(
    propertyKey: PropertyKey<ValueType, HolderType>,
    handleUpdatedValue: (ValueType) -> Unit,
  ): Pair<ValueType, Subscription>? {
    // An unknown key yields null here rather than a failure or an exception.
    val (propertyImplementationKey, propertyImplementation) =
      getImplementation(propertyKey).getOrNull() ?: return null

    @Suppress("UNCHECKED_CAST")
    handleUpdatedValue as ((Any?) -> Unit)

    return (propertyImplementation.getter() as ValueType) to object : Subscription {
      override fun cancel() {
        subscriptions.compute(propertyImplementationKey) { _, currentSubscriptionsForProperty ->
          if (currentSubscriptionsForProperty == null) return@compute null

          // List minus removes the first element equal to this callback, so each cancel removes
          // one entry. A list emptied this way stays in the map, and notifySubscribers treats it
          // the same as an absent list.
          currentSubscriptionsForProperty - handleUpdatedValue
        }
      }
    }.also {
      subscriptions.compute(propertyImplementationKey) { _, currentSubscriptionsForProperty ->
        if (currentSubscriptionsForProperty == null) listOf(handleUpdatedValue)
        else currentSubscriptionsForProperty + handleUpdatedValue
      }
    }
  }

  /**
   * Returns null both for an unknown key and for a known key whose getter returns null.
   */
  override fun <ValueType> get(propertyKey: PropertyKey<ValueType, HolderType>): ValueType? {
    val (_, propertyImplementation) =
      getImplementation(propertyKey).getOrNull() ?: return null
    return propertyImplementation.getter() as ValueType
  }

  override fun <ValueType> set(
    propertyKey: WritablePropertyKey<ValueType, HolderType>,
    value: ValueType,
  ): Result<Unit> {
    val (propertyImplementationKey, propertyImplementation) =
      getImplementation(propertyKey).getOrElse { e -> return Result.failure(e) }
    @Suppress("UNCHECKED_CAST")
    val setter = propertyImplementation.setter!! as (ValueType) -> Unit
    setter(value)
    // Subscribers receive the argument as given, not a value read back through the getter.
    notifySubscribers(propertyImplementationKey) { value }
    return Result.success(Unit)
  }

  /**
   * Handles values that change outside set by reading the getter again and pushing the result; the
   * getter runs only when the key has listeners.
   */
  fun <ValueType> invalidate(propertyKey: PropertyKey<ValueType, HolderType>): Result<Unit> {
    val (propertyImplementationKey, propertyImplementation) =
      getImplementation(propertyKey).getOrElse { e -> return Result.failure(e) }
    notifySubscribers(propertyImplementationKey) {
      propertyImplementation.getter() as ValueType
    }
    return Result.success(Unit)
  }

  private fun <ValueType> getImplementation(
    propertyKey: PropertyKey<ValueType, HolderType>,
  ): Result<Pair<PropertyImplementationKey<*, HolderType>, PropertyImplementation<*>>> {
    // A new wrapper is built for every lookup, so a lookup only finds an entry if wrappers built
    // from the same key compare equal.
    val implementationKey = PropertyImplementationKey(propertyKey)
    val implementation = propertyImplementations.get(implementationKey)
    return when (implementation) {
      null -> Result.failure(
        PropertyHolder.UnknownPropertyKeyException(
          propertyKey,
        )
      )
      else -> Result.success(implementationKey to implementation)
    }
  }

  private fun <ValueType> notifySubscribers(
    propertyImplementationKey: PropertyImplementationKey<*, HolderType>,
    getValue: () -> ValueType,
  ) {
    val subscriptionsForProperty = subscriptions[propertyImplementationKey]
    // Returning early here means getValue never runs when no one is listening.
    if (subscriptionsForProperty.isNullOrEmpty()) return

    val value = getValue()
    // Callbacks run synchronously on the caller's thread, in subscription order. If one throws,
    // the rest are skipped and the exception leaves set or invalidate.
    subscriptionsForProperty.forEach { it(value) }
  }
}

/**
 * Stores the getter with a null setter.
 */
fun <HolderType : Any, ValueType : Any?> MutableBoundedOpenPropertyMap<HolderType, PropertyImplementation<Any>>.implement(
  propertyKey: ReadonlyPropertyKey<ValueType, HolderType>,
  getter: () -> ValueType,
) {
  @Suppress("UNCHECKED_CAST") // let's not worry about variance loosening casts
  this[PropertyImplementationKey(propertyKey)] = PropertyImplementation(
    getter,
    null,
  ) as PropertyImplementation<Any>
}

fun <HolderType : Any, ValueType : Any?> MutableBoundedOpenPropertyMap<HolderType, PropertyImplementation<Any>>.implement(
  propertyKey: WritablePropertyKey<ValueType, HolderType>,
  getter: () -> ValueType,
  setter: (ValueType) -> Unit,
) {
  @Suppress("UNCHECKED_CAST") // let's not worry about variance loosening casts
  this[PropertyImplementationKey(propertyKey)] = PropertyImplementation(
    getter,
    setter,
  ) as PropertyImplementation<Any>
}

/**
 * Getter and setter are called with no receiver argument, so the property reference must already
 * be bound to its instance.
 */
fun <HolderType : Any, ValueType : Any> MutableBoundedOpenPropertyMap<HolderType, PropertyImplementation<Any>>.implement(
  propertyKey: WritablePropertyKey<ValueType, HolderType>,
  property: KMutableProperty<ValueType>,
) {
  this[PropertyImplementationKey(propertyKey)] = PropertyImplementation(
    getter = property.getter::call,
    setter = {
      property.setter.call(it)
    },
  )
}

/**
 * Maps a nullable property to a key of Optional values. For example, if the property holds null,
 * get yields Optional.empty(), and setting Optional.of(x) stores x.
 */
@JvmName("implementWithNullableProperty")
fun <HolderType : Any, ValueType : Any> MutableBoundedOpenPropertyMap<HolderType, PropertyImplementation<Any>>.implement(
  propertyKey: PropertyKey<java.util.Optional<ValueType>, HolderType>,
  property: KMutableProperty<ValueType?>,
) {
  @Suppress("UNCHECKED_CAST")
  this[PropertyImplementationKey(propertyKey)] = PropertyImplementation<java.util.Optional<ValueType>>(
    getter = {
      java.util.Optional.ofNullable(property.getter.call())
    },
    setter = {
      val unwrappedValue = if (it.isPresent) it.get() else null
      property.setter.call(unwrappedValue)
    },
  ) as PropertyImplementation<Any>
}
