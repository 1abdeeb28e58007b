/*
 * Declares single-key modifier states as extension properties on the ModifiersState companion, one
 * for each key defined alongside ModifierKey. Each delegate builds its ModifiersState once, when
 * the file's properties initialize, from a one-element set, and returns that same instance on
 * every read.
 */
package elnovia.windowManagement.extensions

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import elnovia.windowManagement.api.ModifierKey
import elnovia.windowManagement.api.ModifiersState

val ModifiersState.Companion.SHIFT_ONLY by modifiersState(setOf(ModifierKey.SHIFT))

val ModifiersState.Companion.CONTROL_ONLY by modifiersState(setOf(ModifierKey.CONTROL))

val ModifiersState.Companion.ALT_OPTION_ONLY by modifiersState(setOf(ModifierKey.ALT_OPTION))

val ModifiersState.Companion.COMMAND_WINDOWS_SUPER_ONLY by modifiersState(setOf(ModifierKey.COMMAND_WIN_SUPER))

val ModifiersState.Companion.ALT_GRAPH_ONLY by modifiersState(setOf(ModifierKey.ALT_GR))

val ModifiersState.Companion.FUNCTION_GLOBE_ONLY by modifiersState(setOf(ModifierKey.FN_GLOBE))

val ModifiersState.Companion.META_ONLY by modifiersState(setOf(ModifierKey.META))

val ModifiersState.Companion.HYPER_ONLY by modifiersState(setOf(ModifierKey.HYPER))

/**
 * Unlike modifierKey, nothing is registered or checked for duplicates; two calls with equal sets
 * yield two separate objects.
 */
private fun modifiersState(modifierKeys: Set<ModifierKey>) : ReadOnlyProperty<ModifiersState.Companion, ModifiersState> {
    val modifiersState = ModifiersState(modifierKeys)

    return object : ReadOnlyProperty<ModifiersState.Companion, ModifiersState> {
        override fun getValue(thisRef: ModifiersState.Companion, property: KProperty<*>) = modifiersState
    }
}
