package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.ModifierKey
import elnovia.windowManagement.api.ModifiersState

private const val ASCII_DELETE = 127
private const val ASCII_BACKSPACE = 8
private const val ASCII_QUESTION_MARK = 63
private const val ASCII_NULL = 0
private const val ASCII_SPACE = 32
private val ASCII_PRINTABLE_CHARACTERS = (32..126)
private const val ASCII_CONTROL_CHARACTER_ALIAS_MASK = 31

/**
 * Whether a key press yielding this code point is also reported as a typing event,
 * given the active modifiers:
 *
 * * On macOS: unless Command is held
 * * Elsewhere:
 *   * for control characters
 *   * on Windows, for Control + Space and for U+200C..U+200F
 *   * for Control + Alt
 *   * otherwise only when neither Control nor Command/Win/Super is held
 *
 * Outside macOS, throws [IllegalArgumentException] if the code point is not a valid char code.
 */
fun Int.willProduceTypingEvent(modifiersState: ModifiersState): Boolean {
  // On macOS the code point is not range-checked, so out-of-range values never throw here.
  if (Platform.isMac) {
    // On macOS only Command suppresses typing events
    return !modifiersState.has(ModifierKey.COMMAND_WIN_SUPER)
  } else {
    // toChar only covers the 16-bit range, so larger code points are rejected rather than
    // truncated.
    require(this in 0..65535) { "Invalid Char code: $this" }
    return when {
      this.toChar().category == CharCategory.CONTROL -> true
      // Control + Space still types on Windows.
      Platform.isWindows && this == ASCII_SPACE
        && modifiersState == ModifiersState.CONTROL_ONLY -> true
      Platform.isWindows && this in (0x200c..0x200f) ->
        // Zero-width joiners and directional marks
        true
      // Control + Alt is taken as AltGr, which types characters on many layouts.
      modifiersState.has(ModifierKey.CONTROL) && modifiersState.has(ModifierKey.ALT_OPTION) -> true
      !modifiersState.has(ModifierKey.CONTROL)
        && !modifiersState.has(ModifierKey.COMMAND_WIN_SUPER) -> true
      else -> false
    }
  }
}

/**
 * Whether this code point is what a press of [pressedCodePoint] yields instead when Control
 * is the only modifier held:
 *
 * * CONTROL + a printable character yields the control code (0-31) sharing its low five bits
 * * CONTROL + question mark or Ascii Backspace (8) yields Ascii Delete (127)
 * * CONTROL + Space yields Ascii Null
 */
fun Int.isAlternateTypingCodePointFor(pressedCodePoint: Int, modifiersState: ModifiersState): Boolean {
  // Any other modifier mix, including none, never yields an alternate code point.
  if (modifiersState != ModifiersState.CONTROL_ONLY) return false

  return when (this) {
    // Control + Backspace or Control + ? both yield 127.
    ASCII_DELETE -> when (pressedCodePoint) {
      ASCII_BACKSPACE -> true
      ASCII_QUESTION_MARK -> true
      else -> pressedCodePoint in ASCII_PRINTABLE_CHARACTERS
        && this == pressedCodePoint and ASCII_CONTROL_CHARACTER_ALIAS_MASK
    }
    // Control + Space yields 0; Control + @ (64) also does, since 64 and 31 is 0.
    ASCII_NULL -> when (pressedCodePoint) {
      ASCII_SPACE -> true
      else -> pressedCodePoint in ASCII_PRINTABLE_CHARACTERS
        && this == pressedCodePoint and ASCII_CONTROL_CHARACTER_ALIAS_MASK
    }
    else -> pressedCodePoint in ASCII_PRINTABLE_CHARACTERS
      && this == pressedCodePoint and ASCII_CONTROL_CHARACTER_ALIAS_MASK
  }
}
