/*
 * Declares the read-only property keys behind the TEXT, HTML and FILES extensions, each typed with
 * the format it yields.
 */
package elnovia.windowManagement.extensions

import java.io.File

import elnovia.windowManagement.api.Clipboard
import elnovia.windowManagement.api.ClipboardFormat

object ClipboardPropertyKeys {
    val textFormat = Clipboard.ReadonlyPropertyKey<ClipboardFormat<String>>("TextFormat")
    val htmlFormat = Clipboard.ReadonlyPropertyKey<ClipboardFormat<String>>("Html")
    val filesFormat = Clipboard.ReadonlyPropertyKey<ClipboardFormat<List<File>>>("FilesFormat")
}
