package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.Clipboard
import elnovia.windowManagement.api.ClipboardContent
import elnovia.windowManagement.api.ClipboardEntry
import elnovia.windowManagement.api.ClipboardFormat

/**
 * The command identifier strings are fixed values, and GetCustomFormat's string differs from its
 * property name.
 */
object ClipboardCommands {
  /**
   * Command for reading a textual clipboard content
   */
  val getContent: Clipboard.Command<Unit, ClipboardContent?> = Clipboard.Command("GetContent")

  /**
   * Command for writing a textual clipboard content
   */
  val setContent: Clipboard.Command<Array<out ClipboardEntry<*>>, Unit> = Clipboard.Command("SetContent")

  /**
   * Command for reading a custom clipboard content format
   */
  val getCustomFormat: Clipboard.Command<Pair<String, ClassLoader?>, ClipboardFormat<*>> = Clipboard.Command("GetCustomFormatForType")
}
