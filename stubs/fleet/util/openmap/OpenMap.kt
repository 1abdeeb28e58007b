// Stand-in for the fleet.util.openmap package, which is not served by any registry: typed keys over
// a kotlinx.collections.immutable persistent map. Only the members the project calls.
package fleet.util.openmap

import kotlinx.collections.immutable.PersistentMap

/** A typed key of an open map whose values are of type [V] and which belongs to domain [D]. */
interface Key<V, in D>

class PersistentBoundedOpenMap<D, V : Any>(val map: PersistentMap<Key<out V, D>, V>) {
    operator fun get(key: Key<*, D>): V? = map[key]

    fun asMap(): PersistentMap<Key<out V, D>, V> = map
}

class MutableBoundedOpenMap<D, V : Any> private constructor(private var map: PersistentMap<Key<out V, D>, V>) {
    companion object {
        fun <D, V : Any> from(map: PersistentMap<Key<out V, D>, V>): MutableBoundedOpenMap<D, V> = MutableBoundedOpenMap(map)
    }

    operator fun get(key: Key<*, D>): V? = map[key]

    operator fun set(key: Key<*, D>, value: V) {
        @Suppress("UNCHECKED_CAST")
        map = map.put(key as Key<out V, D>, value)
    }

    fun remove(key: Key<*, D>) {
        @Suppress("UNCHECKED_CAST")
        map = map.remove(key as Key<out V, D>)
    }

    fun persistent(): PersistentBoundedOpenMap<D, V> = PersistentBoundedOpenMap(map)

    fun asMap(): Map<Key<out V, D>, V> = map
}
