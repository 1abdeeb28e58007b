/*
 * Gives Clipboard typed extension accessors: the built-in text, HTML and file formats come from
 * ClipboardPropertyKeys, while reads, writes and custom-format lookups go through execute with a
 * ClipboardCommands entry and getOrThrow, so failures surface as exceptions.
 */
package elnovia.windowManagement.extensions

import java.io.File

import elnovia.windowManagement.api.Clipboard
import elnovia.windowManagement.api.ClipboardContent
import elnovia.windowManagement.api.ClipboardEntry
import elnovia.windowManagement.api.ClipboardFormat

/**
 * The !! throws NullPointerException when the clipboard holds no value for the key.
 */
val Clipboard.TEXT: ClipboardFormat<String> get() = get(ClipboardPropertyKeys.textFormat)!!
val Clipboard.HTML: ClipboardFormat<String> get() = get(ClipboardPropertyKeys.htmlFormat)!!
val Clipboard.FILES: ClipboardFormat<List<File>> get() = get(ClipboardPropertyKeys.filesFormat)!!
/**
 * The class loader is taken from T itself.
 */
inline fun <reified T: Any> Clipboard.getCustomFormatForType(mimeType: String) = getCustomFormat<T>(mimeType, T::class.java.classLoader)

var Clipboard.text: String?
    get() {
        val content = getContent()
        return content?.getForFormat(TEXT)
    }
    set(text) = setContent(ClipboardEntry(TEXT, text))

fun Clipboard.getContent(): ClipboardContent? =
    execute(ClipboardCommands.getContent, Unit).getOrThrow()

fun Clipboard.setContent(vararg entries: ClipboardEntry<*>): Unit =
    execute(ClipboardCommands.setContent, entries).getOrThrow()

/**
 * The cast is unchecked, so a mismatched T fails only where a value is used.
 */
@Suppress("UNCHECKED_CAST")
fun <T: Any> Clipboard.getCustomFormat(mimeType: String, classLoader: ClassLoader? = null): ClipboardFormat<T> =
    execute(ClipboardCommands.getCustomFormat, mimeType to classLoader).getOrThrow() as ClipboardFormat<T>
