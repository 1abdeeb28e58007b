/*
 * Defines the known modifier keys as extension properties on the ModifierKey companion and
 * registers each under its lowercased identifier. The delegates run in declaration order when the
 * file's top-level properties initialize, so the registry is filled before values and parse read
 * it.
 */
package elnovia.windowManagement.extensions

import java.util.Locale
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import elnovia.windowManagement.api.ModifierKey

// Must be initialized before the delegated properties below register their keys.
private val allModifierKeys = mutableMapOf<String, ModifierKey>()

val ModifierKey.Companion.CONTROL by modifierKey("ctrl")
val ModifierKey.Companion.ALT_OPTION by modifierKey("alt")
val ModifierKey.Companion.SHIFT by modifierKey("shift")

val ModifierKey.Companion.COMMAND_WIN_SUPER by modifierKey("cmd")
val ModifierKey.Companion.ALT_GR by modifierKey("altGr")
val ModifierKey.Companion.FN_GLOBE by modifierKey("fn")

val ModifierKey.Companion.META by modifierKey("meta")
val ModifierKey.Companion.HYPER by modifierKey("hyper")

private fun modifierKey(identifier: String) : ReadOnlyProperty<ModifierKey.Companion, ModifierKey> {
    val modifierKey = ModifierKey(identifier)
    val normalizedIdentifier = normalizedIdentifier(identifier)

    // Identifiers are compared after lowercasing, so registering "altGr" and then "ALTGR" throws
    // here.
    if(allModifierKeys.containsKey(normalizedIdentifier)) {
        throw IllegalArgumentException("Attempt to redefine modifier key with identifier \"${identifier}\" (case-insensitive)")
    }

    allModifierKeys[normalizedIdentifier] = modifierKey

    // The getter returns the one instance built above, so every read of a property yields the same
    // object.
    return object : ReadOnlyProperty<ModifierKey.Companion, ModifierKey> {
        override fun getValue(thisRef: ModifierKey.Companion, property: KProperty<*>) = modifierKey
    }
}

fun ModifierKey.Companion.values() : Collection<ModifierKey> = allModifierKeys.values
/**
 * Lookup ignores case: "SHIFT" and "shift" both become "shift"; an unregistered identifier returns
 * null.
 */
fun ModifierKey.Companion.parse(identifier: String) : ModifierKey? = allModifierKeys[normalizedIdentifier(identifier)]
private fun normalizedIdentifier(identifier: String) = identifier.lowercase(Locale.US)
