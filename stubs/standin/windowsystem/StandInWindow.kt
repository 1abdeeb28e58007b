// Stand-in for the platform window system, which is not rebuilt: a window in memory. Its commands
// queue their events on the manager's event loop; painting runs on a stand-in canvas.
package standin.windowsystem

import java.io.File
import kotlinx.coroutines.CompletableDeferred
import elnovia.windowManagement.api.AccessibilityNode
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.CustomDecoration
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.extensions.Cursors
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.Themes
import elnovia.windowManagement.extensions.WindowCommands
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.WindowPropertyKeys
import elnovia.windowManagement.extensions.implement
import elnovia.windowManagement.extensions.position
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.Color4f
import org.jetbrains.skia.Image
import org.jetbrains.skia.Picture
import org.jetbrains.skia.Rect

class StandInWindow(override val windowId: Long, private val manager: StandInWindowManager) : StandInHolder<Window>(), Window {
    /**
     * Every window reports the manager's first screen, whatever its position, where a real window
     * system reports the screen the window is on.
     */
    val screen = manager.screens.first()
    var title = ""
    var position = Point(0f, 0f)
    var size = Size(800f, 600f)
    var contentSize = Size(800f, 600f)
    var minimumSize = Size(0f, 0f)
    var maximumSize = Size(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
    var visible = false
    var resizable = true
    var minimized = false
    var maximized = false
    var fullScreen = false
    var alwaysInFront = false
    var cursorVisible = true
    var cursor = Cursors.default
    var backgroundColor = Color4f(1f, 1f, 1f, 1f)
    var decorated = true
    var theme = if (manager.osDarkTheme) Themes.Dark else Themes.Light
    var activeTextInput: Pair<Any, TextInputOperations>? = null
    var icon: ByteArray? = null
    var customDecoration: CustomDecoration? = null
    var accessibilityRoot: AccessibilityNode? = null
    var focused = false
    private var painted: Canvas? = null

    override val properties: FleetUtilPropertyHolder<Window> = FleetUtilPropertyHolder {
        implement(WindowPropertyKeys.screen) { screen }
        // Fixed at 1.0 for every screen, where a real window system reports the display's scale,
        // which is above 1 on high-density displays.
        implement(WindowPropertyKeys.devicePixelRatio) { 1.0 }
        implement(WindowPropertyKeys.screenRelativeContentPosition) {
            Point(screen.position.x + position.x, screen.position.y + position.y)
        }
        implement(WindowPropertyKeys.title, property = ::title)
        implement(WindowPropertyKeys.position, property = ::position)
        implement(WindowPropertyKeys.size, property = ::size)
        implement(WindowPropertyKeys.contentSize, property = ::contentSize)
        implement(WindowPropertyKeys.minimumSize, property = ::minimumSize)
        implement(WindowPropertyKeys.maximumSize, property = ::maximumSize)
        implement(WindowPropertyKeys.visible, property = ::visible)
        implement(WindowPropertyKeys.resizable, property = ::resizable)
        implement(WindowPropertyKeys.minimized, property = ::minimized)
        implement(WindowPropertyKeys.maximized, property = ::maximized)
        implement(WindowPropertyKeys.fullScreen, property = ::fullScreen)
        implement(WindowPropertyKeys.alwaysInFront, property = ::alwaysInFront)
        implement(WindowPropertyKeys.cursorVisible, property = ::cursorVisible)
        implement(WindowPropertyKeys.cursor, property = ::cursor)
        implement(WindowPropertyKeys.backgroundColor, property = ::backgroundColor)
        implement(WindowPropertyKeys.decorated, property = ::decorated)
        implement(WindowPropertyKeys.theme, property = ::theme)
        implement(WindowPropertyKeys.activeTextInput, property = ::activeTextInput)
        implement(WindowPropertyKeys.icon, property = ::icon)
        implement(WindowPropertyKeys.customDecoration, property = ::customDecoration)
        implement(WindowPropertyKeys.accessibilityRoot, property = ::accessibilityRoot)
    }

    override val commands: CommandExecutor<Window> = FleetUtilCommandExecutor {
        implement(WindowCommands.paint) { block ->
            painted = Canvas(contentSize.width.toInt(), contentSize.height.toInt()).apply(block)
        }
        implement(WindowCommands.close) { manager.post(WindowEvent.closeRequested(windowId)) }
        implement(WindowCommands.destroy) { manager.windows.remove(this@StandInWindow) }
        implement(WindowCommands.requestRedraw) { manager.post(WindowEvent.redrawRequested(windowId)) }
        implement(WindowCommands.requestFocus) {
            manager.windows.filter { it.focused && it != this@StandInWindow }.forEach {
                it.focused = false
                manager.post(WindowEvent.focusChanged(it.windowId, false))
            }
            focused = true
            manager.post(WindowEvent.focusChanged(windowId, true))
        }
        implement(WindowCommands.toFront) { manager.windows.remove(this@StandInWindow); manager.windows.add(0, this@StandInWindow) }
        implement(WindowCommands.toBack) { manager.windows.remove(this@StandInWindow); manager.windows.add(this@StandInWindow) }
        implement(WindowCommands.captureScreenshot) { painted?.let { Image(it.width, it.height) } }
        implement(WindowCommands.captureSkPicture) {
            painted?.let { Picture(Rect(0f, 0f, it.width.toFloat(), it.height.toFloat())) }
        }
        implement(WindowCommands.getCurrentRenderInfo) {
            listOf("renderer" to "stand-in", "size" to "${contentSize.width.toInt()}x${contentSize.height.toInt()}")
        }
        // No dialog appears: the result completes at once with the entry named by the initial
        // name, or else the first listed entry that passes the filters, where a real window system
        // waits for the user.
        implement(WindowCommands.showOpenDialog) { (allow, initial, _) ->
            val (allowFile, allowFolder) = allow
            val folder = File(initial.first ?: System.getProperty("user.dir"))
            val candidates = folder.listFiles().orEmpty().sortedBy { it.name }
                .filter { (allowFile && it.isFile) || (allowFolder && it.isDirectory) }
                .filter { initial.third?.invoke(folder.path, it.name) ?: true }
            val chosen = candidates.firstOrNull { it.name == initial.second } ?: candidates.first()
            CompletableDeferred(chosen.path)
        }
        // No dialog appears here either: the path is built at once from the initial folder and
        // name, where a real save dialog lets the user choose.
        implement(WindowCommands.showSaveDialog) { (initial, _) ->
            val folder = initial.first ?: System.getProperty("user.dir")
            val name = initial.second ?: "untitled"
            require(initial.third?.invoke(folder, name) ?: true) { "The filter refuses $name" }
            CompletableDeferred(File(folder, name).path)
        }
    }
}
