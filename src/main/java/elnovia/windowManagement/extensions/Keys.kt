package elnovia.windowManagement.extensions

import java.util.Locale

import elnovia.windowManagement.api.Key

/**
 * Registry keyed by the lowercased identifier, so lookups and redefinition checks ignore case.
 */
private val allKeys = mutableMapOf<String, Key>()

fun Key.Companion.values(): Collection<Key> = allKeys.values

/**
 * Lookup is case-insensitive: "Enter" and "ENTER" find the same key; an unknown identifier throws.
 */
fun Key.Companion.valueOf(identifier: String): Key =
    allKeys[normalizeIdentifier(identifier)]
        ?: throw IllegalArgumentException("Unknown key identifier: $identifier")

// Convenience checks for the key's classifications
fun Key.isModifierKey() = classifications.contains(Keys.Classifications.modifier)
fun Key.isLetterKey() = classifications.contains(Keys.Classifications.letter)
fun Key.isDigitKey() = classifications.contains(Keys.Classifications.digit)
fun Key.isFunctionKey() = classifications.contains(Keys.Classifications.function)
fun Key.isWhitespaceKey() = classifications.contains(Keys.Classifications.whitespace)
fun Key.isNavigationKey() = classifications.contains(Keys.Classifications.navigation)
fun Key.isArrowKey() = classifications.contains(Keys.Classifications.arrow)
fun Key.isMediaKey() = classifications.contains(Keys.Classifications.media)

/**
 * Creates and registers a key; each identifier may be defined only once, ignoring case.
 */
internal fun key(
    identifier: String,
    classifications: Set<Key.Classification> = emptySet()
): Key {
    val normalizedIdentifier = normalizeIdentifier(identifier)
    // The key keeps the identifier as given; only the registry key is lowercased.
    val key = Key(identifier, classifications)

    // Redefining "a" after "A" fails here, before the registry is changed.
    require(!allKeys.containsKey(normalizedIdentifier)) { "Attempt to redefine key with identifier \"$identifier\" (case-insensitive)" }
    allKeys[normalizedIdentifier] = key

    return key
}

/**
 * A fixed locale keeps lowercasing stable regardless of the default locale.
 */
private fun normalizeIdentifier(identifier: String): String = identifier.lowercase(Locale.US)
