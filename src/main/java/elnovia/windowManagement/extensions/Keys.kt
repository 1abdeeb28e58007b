/*
 * Builds a case-insensitive registry of keyboard keys and offers lookup and classification helpers
 * over it. Each property of the Keys object is created through key(), which stores it in one
 * shared map under its lowercased identifier and rejects duplicates, so initializing Keys fills
 * the registry. values() and valueOf() read that map only through registeredKeys, which touches
 * Keys first so its initialization, and thus every registration, has run before the map is read.
 * The isXKey extensions test a key's classification set against the shared instances in
 * Keys.Classifications, and a key may carry several classifications or none.
 */
package elnovia.windowManagement.extensions

import java.util.Locale

import elnovia.windowManagement.api.Key

/**
 * Registry keyed by the normalized (lowercased) identifier, with the Key itself keeping the
 * identifier's original case. Kotlin's mutableMapOf keeps insertion order, so values() yields keys
 * in the order key() was called, which for Keys is declaration order (Digit0 first, Unknown last).
 * Calls to key() from elsewhere in the module add to this same map.
 */
private val allKeys = mutableMapOf<String, Key>()

/**
 * The registry once the [Keys] object has registered its keys.
 */
private val registeredKeys: Map<String, Key> get() = Keys.let { allKeys }

/**
 * Returns a live view of the registry's values rather than a snapshot, so a key registered through
 * key() later also shows up in a view taken earlier.
 */
fun Key.Companion.values(): Collection<Key> = registeredKeys.values

/**
 * The lookup is case-insensitive because the argument goes through the same normalization as
 * registration: "space", "SPACE" and "Space" all return Keys.Space. A name with no match throws
 * rather than returning null. "Unknown" is itself a registered key, so valueOf("unknown") returns
 * Keys.Unknown instead of throwing.
 */
fun Key.Companion.valueOf(identifier: String): Key =
    registeredKeys[normalizeIdentifier(identifier)]
        ?: throw IllegalArgumentException("Unknown key identifier: $identifier")

// Convenience checks for the key's classifications
fun Key.isModifierKey() = classifications.contains(Keys.Classifications.Modifier)
fun Key.isLetterKey() = classifications.contains(Keys.Classifications.Letter)
/**
 * True for the top-row digits and also for Numpad0 through Numpad9, since both groups carry the
 * Digit classification.
 */
fun Key.isDigitKey() = classifications.contains(Keys.Classifications.Digit)
fun Key.isFunctionKey() = classifications.contains(Keys.Classifications.Function)
/**
 * Space, Return, Tab and NumpadEnter are the keys classified as whitespace.
 */
fun Key.isWhitespaceKey() = classifications.contains(Keys.Classifications.Whitespace)
/**
 * Navigation is not exclusive: all arrow keys, including the numpad arrows, also carry it. So do
 * the browser keys, Calculator, Mail and MyComputer.
 */
fun Key.isNavigationKey() = classifications.contains(Keys.Classifications.Navigation)
fun Key.isArrowKey() = classifications.contains(Keys.Classifications.Arrow)
fun Key.isMediaKey() = classifications.contains(Keys.Classifications.Media)

/**
 * Creates a key and registers it as a side effect. The Key object itself keeps the identifier
 * exactly as passed, so "PageUp" stays "PageUp" while the registry holds it under "pageup".
 * Omitting classifications gives an empty set, which makes every isXKey check return false for
 * that key.
 */
internal fun key(
    identifier: String,
    classifications: Set<Key.Classification> = emptySet()
): Key {
    // The normalized form is what the duplicate check and the registry use, so identifiers that
    // differ only in case count as the same key.
    val normalizedIdentifier = normalizeIdentifier(identifier)
    val key = Key(identifier, classifications)

    // A repeated identifier, in any letter case, fails with IllegalArgumentException. Inside Keys
    // this happens during object initialization, so on the JVM the whole Keys object then fails to
    // initialize.
    require(!allKeys.containsKey(normalizedIdentifier)) { "Attempt to redefine key with identifier \"$identifier\" (case-insensitive)" }
    // The key is stored only after the duplicate check passes, so a rejected call leaves the
    // earlier registration in place.
    allKeys[normalizedIdentifier] = key

    return key
}

/**
 * A fixed locale keeps normalization the same on every machine. Under a Turkish default locale,
 * plain lowercase() would turn "I" into a dotless i, so a name such as "IAcute" would be stored
 * under a different string than the one a lookup computes elsewhere.
 */
private fun normalizeIdentifier(identifier: String): String = identifier.lowercase(Locale.US)

/**
 * Each property below calls key() in its initializer, so the first access to Keys registers every
 * key, in declaration order, before any property can be read.
 */
object Keys {
	// These Classification instances are the ones both the key definitions and the isXKey checks
	// refer to, so membership tests compare against the same objects.
	object Classifications {
		val Modifier = Key.Classification("Modifier")
		val Letter = Key.Classification("Letter")
		val Digit = Key.Classification("Digit")
		val Function = Key.Classification("Function")
		val Whitespace = Key.Classification("Whitespace")
		val Navigation = Key.Classification("Navigation")
		val Arrow = Key.Classification("Arrow")
		val Media = Key.Classification("Media")
	}
	
	// DIGITS
	val Digit0 = key("Digit0", setOf(Classifications.Digit))
	val Digit1 = key("Digit1", setOf(Classifications.Digit))
	val Digit2 = key("Digit2", setOf(Classifications.Digit))
	val Digit3 = key("Digit3", setOf(Classifications.Digit))
	val Digit4 = key("Digit4", setOf(Classifications.Digit))
	val Digit5 = key("Digit5", setOf(Classifications.Digit))
	val Digit6 = key("Digit6", setOf(Classifications.Digit))
	val Digit7 = key("Digit7", setOf(Classifications.Digit))
	val Digit8 = key("Digit8", setOf(Classifications.Digit))
	val Digit9 = key("Digit9", setOf(Classifications.Digit))
	
	// LETTERS
	val A = key("A", setOf(Classifications.Letter))
	val B = key("B", setOf(Classifications.Letter))
	val C = key("C", setOf(Classifications.Letter))
	val D = key("D", setOf(Classifications.Letter))
	val E = key("E", setOf(Classifications.Letter))
	val F = key("F", setOf(Classifications.Letter))
	val G = key("G", setOf(Classifications.Letter))
	val H = key("H", setOf(Classifications.Letter))
	val I = key("I", setOf(Classifications.Letter))
	val J = key("J", setOf(Classifications.Letter))
	val K = key("K", setOf(Classifications.Letter))
	val L = key("L", setOf(Classifications.Letter))
	val M = key("M", setOf(Classifications.Letter))
	val N = key("N", setOf(Classifications.Letter))
	val O = key("O", setOf(Classifications.Letter))
	val P = key("P", setOf(Classifications.Letter))
	val Q = key("Q", setOf(Classifications.Letter))
	val R = key("R", setOf(Classifications.Letter))
	val S = key("S", setOf(Classifications.Letter))
	val T = key("T", setOf(Classifications.Letter))
	val U = key("U", setOf(Classifications.Letter))
	val V = key("V", setOf(Classifications.Letter))
	val W = key("W", setOf(Classifications.Letter))
	val X = key("X", setOf(Classifications.Letter))
	val Y = key("Y", setOf(Classifications.Letter))
	val Z = key("Z", setOf(Classifications.Letter))
	
	// PRINTABLE KEYS
	val Space = key("Space", setOf(Classifications.Whitespace))
	// These printable symbol keys are given no classification, so none of the isXKey checks match
	// them.
	val Apostrophe = key("Apostrophe")
	val Backslash = key("Backslash")
	val Comma = key("Comma")
	val EqualsSign = key("EqualsSign")
	val GraveAccent = key("GraveAccent")
	val LeftBracket = key("LeftBracket")
	val Minus = key("Minus")
	val Period = key("Period")
	val RightBracket = key("RightBracket")
	val Semicolon = key("Semicolon")
	val Slash = key("Slash")
	
	// GENERAL KEYS
	val Backspace = key("Backspace")
	// Return and Tab carry the whitespace classification, while Backspace, Escape and CapsLock
	// around them carry none.
	val Return = key("Return", setOf(Classifications.Whitespace))
	val Escape = key("Escape")
	val Tab = key("Tab", setOf(Classifications.Whitespace))
	val CapsLock = key("CapsLock")
	
	// FUNCTION KEYS
	val F1 = key("F1", setOf(Classifications.Function))
	val F2 = key("F2", setOf(Classifications.Function))
	val F3 = key("F3", setOf(Classifications.Function))
	val F4 = key("F4", setOf(Classifications.Function))
	val F5 = key("F5", setOf(Classifications.Function))
	val F6 = key("F6", setOf(Classifications.Function))
	val F7 = key("F7", setOf(Classifications.Function))
	val F8 = key("F8", setOf(Classifications.Function))
	val F9 = key("F9", setOf(Classifications.Function))
	val F10 = key("F10", setOf(Classifications.Function))
	val F11 = key("F11", setOf(Classifications.Function))
	val F12 = key("F12", setOf(Classifications.Function))
	val F13 = key("F13", setOf(Classifications.Function))
	val F14 = key("F14", setOf(Classifications.Function))
	val F15 = key("F15", setOf(Classifications.Function))
	val F16 = key("F16", setOf(Classifications.Function))
	val F17 = key("F17", setOf(Classifications.Function))
	val F18 = key("F18", setOf(Classifications.Function))
	val F19 = key("F19", setOf(Classifications.Function))
	val F20 = key("F20", setOf(Classifications.Function))
	val F21 = key("F21", setOf(Classifications.Function))
	val F22 = key("F22", setOf(Classifications.Function))
	val F23 = key("F23", setOf(Classifications.Function))
	val F24 = key("F24", setOf(Classifications.Function))
	
	// SYSTEM KEYS
	val PrintScreen = key("PrintScreen")
	val ScrollLock = key("ScrollLock")
	val Pause = key("Pause")
	
	// NAVIGATION KEYS
	val Insert = key("Insert")
	// Insert and Delete carry no classification, so isNavigationKey is false for them, unlike
	// Home, End, PageDown and PageUp.
	val Delete = key("Delete")
	val Home = key("Home", setOf(Classifications.Navigation))
	val End = key("End", setOf(Classifications.Navigation))
	val PageDown = key("PageDown", setOf(Classifications.Navigation))
	val PageUp = key("PageUp", setOf(Classifications.Navigation))
	
	// ARROW KEYS
	val Left = key("Left", setOf(Classifications.Arrow, Classifications.Navigation))
	// Each arrow key holds two classifications, so both isArrowKey and isNavigationKey return true
	// for it.
	val Up = key("Up", setOf(Classifications.Arrow, Classifications.Navigation))
	val Right = key("Right", setOf(Classifications.Arrow, Classifications.Navigation))
	val Down = key("Down", setOf(Classifications.Arrow, Classifications.Navigation))
	
	// MODIFIER KEYS
	val AltGraph = key("AltGraph", setOf(Classifications.Modifier))
	val LeftAlt = key("LeftAlt", setOf(Classifications.Modifier))
	val LeftCommand = key("LeftCommand", setOf(Classifications.Modifier))
	val LeftControl = key("LeftControl", setOf(Classifications.Modifier))
	val LeftShift = key("LeftShift", setOf(Classifications.Modifier))
	val LeftWindows = key("LeftWindows", setOf(Classifications.Modifier))
	val RightAlt = key("RightAlt", setOf(Classifications.Modifier))
	val RightCommand = key("RightCommand", setOf(Classifications.Modifier))
	val RightControl = key("RightControl", setOf(Classifications.Modifier))
	val RightShift = key("RightShift", setOf(Classifications.Modifier))
	val RightWindows = key("RightWindows", setOf(Classifications.Modifier))
	
	// NUMPAD KEYS
	val Menu = key("Menu")
	val NumLock = key("NumLock")
	// Numpad arrows get the same Arrow and Navigation pair as the main arrow keys, so
	// classification checks treat the two groups alike.
	val NumpadLeft = key("NumpadLeft", setOf(Classifications.Arrow, Classifications.Navigation))
	val NumpadUp = key("NumpadUp", setOf(Classifications.Arrow, Classifications.Navigation))
	val NumpadRight = key("NumpadRight", setOf(Classifications.Arrow, Classifications.Navigation))
	val NumpadDown = key("NumpadDown", setOf(Classifications.Arrow, Classifications.Navigation))
	val Numpad0 = key("Numpad0", setOf(Classifications.Digit))
	val Numpad1 = key("Numpad1", setOf(Classifications.Digit))
	val Numpad2 = key("Numpad2", setOf(Classifications.Digit))
	val Numpad3 = key("Numpad3", setOf(Classifications.Digit))
	val Numpad4 = key("Numpad4", setOf(Classifications.Digit))
	val Numpad5 = key("Numpad5", setOf(Classifications.Digit))
	val Numpad6 = key("Numpad6", setOf(Classifications.Digit))
	val Numpad7 = key("Numpad7", setOf(Classifications.Digit))
	val Numpad8 = key("Numpad8", setOf(Classifications.Digit))
	val Numpad9 = key("Numpad9", setOf(Classifications.Digit))
	// The numpad operator keys, like the main-row symbols, carry no classification.
	val NumpadAdd = key("NumpadAdd")
	val NumpadDecimal = key("NumpadDecimal")
	val NumpadDivide = key("NumpadDivide")
	val NumpadSeparator = key("NumpadSeparator")
	// NumpadEnter is classified as whitespace like Return, so isWhitespaceKey treats the two the
	// same.
	val NumpadEnter = key("NumpadEnter", setOf(Classifications.Whitespace))
	val NumpadEqualsSign = key("NumpadEqualsSign")
	val NumpadMultiply = key("NumpadMultiply")
	val NumpadSubtract = key("NumpadSubtract")
	
	// INPUT METHOD EDITOR KEYS
	val Compose = key("Compose")
	
	// OTHERS
	val NavigateForward = key("NavigateForward", setOf(Classifications.Navigation))
	val NavigateBackward = key("NavigateBackward", setOf(Classifications.Navigation))
	val Copy = key("Copy")
	val Paste = key("Paste")
	val Cut = key("Cut")
	// The browser keys are classified as navigation, not media, so isMediaKey is false for them.
	val BrowserBack = key("BrowserBack", setOf(Classifications.Navigation))
	val BrowserFavorites = key("BrowserFavorites", setOf(Classifications.Navigation))
	val BrowserForward = key("BrowserForward", setOf(Classifications.Navigation))
	val BrowserHome = key("BrowserHome", setOf(Classifications.Navigation))
	val BrowserRefresh = key("BrowserRefresh", setOf(Classifications.Navigation))
	val BrowserSearch = key("BrowserSearch", setOf(Classifications.Navigation))
	val BrowserStop = key("BrowserStop", setOf(Classifications.Navigation))
	val Calculator = key("Calculator", setOf(Classifications.Navigation))
	val Mail = key("Mail", setOf(Classifications.Navigation))
	// Only keys in this block with the Media classification satisfy isMediaKey, while Power, Sleep
	// and Wake below carry none.
	val MediaSelect = key("MediaSelect", setOf(Classifications.Media))
	val MediaStop = key("MediaStop", setOf(Classifications.Media))
	val Mute = key("Mute", setOf(Classifications.Media))
	val MyComputer = key("MyComputer", setOf(Classifications.Navigation))
	val NextTrack = key("NextTrack", setOf(Classifications.Media))
	val PlayPause = key("PlayPause", setOf(Classifications.Media))
	val PrevTrack = key("PrevTrack", setOf(Classifications.Media))
	val Stop = key("Stop", setOf(Classifications.Media))
	val VolumeDown = key("VolumeDown", setOf(Classifications.Media))
	val VolumeUp = key("VolumeUp", setOf(Classifications.Media))
	val Power = key("Power")
	val Sleep = key("Sleep")
	val Wake = key("Wake")
	
	// OTHER PRINTABLE KEYS
	val AAcute = key("AAcute", setOf(Classifications.Letter))
	// The accented and other extra letter keys carry the Letter classification, so isLetterKey is
	// true for them as well as for A through Z.
	val ABreve = key("ABreve", setOf(Classifications.Letter))
	val ACircumflex = key("ACircumflex", setOf(Classifications.Letter))
	val Ae = key("Ae", setOf(Classifications.Letter))
	val AGrave = key("AGrave", setOf(Classifications.Letter))
	val AOgonek = key("AOgonek", setOf(Classifications.Letter))
	val ARing = key("ARing", setOf(Classifications.Letter))
	val AUmlaut = key("AUmlaut", setOf(Classifications.Letter))
	val CAcute = key("CAcute", setOf(Classifications.Letter))
	val CCaron = key("CCaron", setOf(Classifications.Letter))
	val CCedilla = key("CCedilla", setOf(Classifications.Letter))
	val DStroke = key("DStroke", setOf(Classifications.Letter))
	val EAcute = key("EAcute", setOf(Classifications.Letter))
	val ECaron = key("ECaron", setOf(Classifications.Letter))
	val ECircumflex = key("ECircumflex", setOf(Classifications.Letter))
	val EDiaeresis = key("EDiaeresis", setOf(Classifications.Letter))
	val EDot = key("EDot", setOf(Classifications.Letter))
	val EGrave = key("EGrave", setOf(Classifications.Letter))
	val Eng = key("Eng", setOf(Classifications.Letter))
	val EOgonek = key("EOgonek", setOf(Classifications.Letter))
	val Eth = key("Eth", setOf(Classifications.Letter))
	val GBreve = key("GBreve", setOf(Classifications.Letter))
	val GDot = key("GDot", setOf(Classifications.Letter))
	val HStroke = key("HStroke", setOf(Classifications.Letter))
	val IAcute = key("IAcute", setOf(Classifications.Letter))
	val ICircumflex = key("ICircumflex", setOf(Classifications.Letter))
	val IDotless = key("IDotless", setOf(Classifications.Letter))
	val IGrave = key("IGrave", setOf(Classifications.Letter))
	val IOgonek = key("IOgonek", setOf(Classifications.Letter))
	val LCaron = key("LCaron", setOf(Classifications.Letter))
	val LStroke = key("LStroke", setOf(Classifications.Letter))
	val NCaron = key("NCaron", setOf(Classifications.Letter))
	val NTilde = key("NTilde", setOf(Classifications.Letter))
	val OAcute = key("OAcute", setOf(Classifications.Letter))
	val OCircumflex = key("OCircumflex", setOf(Classifications.Letter))
	val ODoubleAcute = key("ODoubleAcute", setOf(Classifications.Letter))
	val OGrave = key("OGrave", setOf(Classifications.Letter))
	val OHorn = key("OHorn", setOf(Classifications.Letter))
	val OUmlaut = key("OUmlaut", setOf(Classifications.Letter))
	val OStroke = key("OStroke", setOf(Classifications.Letter))
	val OTilde = key("OTilde", setOf(Classifications.Letter))
	val RCaron = key("RCaron", setOf(Classifications.Letter))
	val SCaron = key("SCaron", setOf(Classifications.Letter))
	val SCedilla = key("SCedilla", setOf(Classifications.Letter))
	val Schwa = key("Schwa", setOf(Classifications.Letter))
	val SComma = key("SComma", setOf(Classifications.Letter))
	val SharpS = key("SharpS", setOf(Classifications.Letter))
	val TCaron = key("TCaron", setOf(Classifications.Letter))
	val TComma = key("TComma", setOf(Classifications.Letter))
	val Thorn = key("Thorn", setOf(Classifications.Letter))
	val TStroke = key("TStroke", setOf(Classifications.Letter))
	val UAcute = key("UAcute", setOf(Classifications.Letter))
	val UCircumflex = key("UCircumflex", setOf(Classifications.Letter))
	val UDoubleAcute = key("UDoubleAcute", setOf(Classifications.Letter))
	val UGrave = key("UGrave", setOf(Classifications.Letter))
	val UHorn = key("UHorn", setOf(Classifications.Letter))
	val UMacron = key("UMacron", setOf(Classifications.Letter))
	val UOgonek = key("UOgonek", setOf(Classifications.Letter))
	val URing = key("URing", setOf(Classifications.Letter))
	val UUmlaut = key("UUmlaut", setOf(Classifications.Letter))
	val YAcute = key("YAcute", setOf(Classifications.Letter))
	val ZCaron = key("ZCaron", setOf(Classifications.Letter))
	val ZDot = key("ZDot", setOf(Classifications.Letter))
	// From here on, the symbol and diacritic keys are registered without classifications.
	val AcuteAccent = key("AcuteAccent")
	val Ampersand = key("Ampersand")
	val Asterisk = key("Asterisk")
	val At = key("At")
	val Breve = key("Breve")
	val Caron = key("Caron")
	val Cedilla = key("Cedilla")
	val CircumflexAccent = key("CircumflexAccent")
	val Colon = key("Colon")
	val Diaeresis = key("Diaeresis")
	val DollarSign = key("DollarSign")
	val DongSign = key("DongSign")
	val DotAbove = key("DotAbove")
	val DotBelow = key("DotBelow")
	val DoubleAcuteAccent = key("DoubleAcuteAccent")
	val ExclamationMark = key("ExclamationMark")
	val GreaterSign = key("GreaterSign")
	val HookAbove = key("HookAbove")
	val InvertedExclamationMark = key("InvertedExclamationMark")
	val InvertedQuestionMark = key("InvertedQuestionMark")
	val LeftBrace = key("LeftBrace")
	val LeftParenthesis = key("LeftParenthesis")
	val LessSign = key("LessSign")
	val LowQuotationMark = key("LowQuotationMark")
	val Macron = key("Macron")
	val MasculineOrdinalIndicator = key("MasculineOrdinalIndicator")
	val NumberSign = key("NumberSign")
	val Ogonek = key("Ogonek")
	val Plus = key("Plus")
	val PoundSign = key("PoundSign")
	val QuotationMark = key("QuotationMark")
	val Rafe = key("Rafe")
	val RightBrace = key("RightBrace")
	val RightParenthesis = key("RightParenthesis")
	val RingAbove = key("RingAbove")
	val SectionSign = key("SectionSign")
	val SuperscriptTwo = key("SuperscriptTwo")
	val Tilde = key("Tilde")
	val Underscore = key("Underscore")
	val VerticalLine = key("VerticalLine")
	
	// OTHER KEYS
	val Convert = key("Convert")
	// Identifiers must stay unique in their lowercased form across the whole object, including
	// these last entries.
	val Kana = key("Kana")
	val Kanji = key("Kanji")
	val NonConvert = key("NonConvert")
	// Unknown is an ordinary registered key: valueOf("Unknown") finds it, and values() includes it
	// as the last entry.
	val Unknown = key("Unknown")
}
