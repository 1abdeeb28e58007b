// Stand-in for the platform window system: a clipboard that holds its content in memory.
package standin.windowsystem

import java.io.File
import elnovia.windowManagement.api.Clipboard
import elnovia.windowManagement.api.ClipboardContent
import elnovia.windowManagement.api.ClipboardFormat
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.extensions.ClipboardCommands
import elnovia.windowManagement.extensions.ClipboardPropertyKeys
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.implement

class StandInClipboard : StandInHolder<Clipboard>(), Clipboard {
    /**
     * The content lives only in this object and starts as null, unlike a real system clipboard,
     * which is shared with other programs.
     */
    private var content: ClipboardContent? = null

    override val properties = FleetUtilPropertyHolder<Clipboard> {
        implement(ClipboardPropertyKeys.textFormat) { ClipboardFormat<String>("text/plain") }
        implement(ClipboardPropertyKeys.htmlFormat) { ClipboardFormat<String>("text/html") }
        implement(ClipboardPropertyKeys.filesFormat) { ClipboardFormat<List<File>>("application/x-java-file-list") }
    }
    override val commands: CommandExecutor<Clipboard> = FleetUtilCommandExecutor {
        implement(ClipboardCommands.getContent) { content }
        implement(ClipboardCommands.setContent) { entries -> content = ClipboardContent(entries.toList()) }
        implement(ClipboardCommands.getCustomFormat) { (mimeType, _) -> ClipboardFormat<Any>(mimeType) }
    }
}
