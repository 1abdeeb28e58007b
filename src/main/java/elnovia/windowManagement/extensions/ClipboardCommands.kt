package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.Clipboard

/**
 * The command identifier strings are fixed values, and GetCustomFormat's string differs from its
 * property name.
 */
object ClipboardCommands {
  /**
   * Command for reading a textual clipboard content
   */
  val GetContent: Clipboard.Command = Clipboard.Command("GetContent")

  /**
   * Command for writing a textual clipboard content
   */
  val SetContent: Clipboard.Command = Clipboard.Command("SetContent")

  /**
   * Command for reading a custom clipboard content format
   */
  val GetCustomFormat: Clipboard.Command = Clipboard.Command("GetCustomFormatForType")
}
