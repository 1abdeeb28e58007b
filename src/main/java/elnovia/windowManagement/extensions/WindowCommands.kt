/*
 * Declares the named window commands, each a Command keyed by a string and typed by argument and
 * result. Commands that take or return nothing use Unit. Capture commands return nullable results,
 * and the file dialogs return a Deferred path rather than blocking.
 */
package elnovia.windowManagement.extensions

import kotlinx.coroutines.Deferred

import elnovia.windowManagement.api.Window.Command

import org.jetbrains.skia.Canvas
import org.jetbrains.skia.Image
import org.jetbrains.skia.Picture

public object WindowCommands {
    /**
     * The argument is a lambda with a Skia Canvas receiver, so drawing calls are made directly on
     * that canvas.
     */
    public val paint: Command<Canvas.() -> Unit, Unit> = Command("Paint")

    public val close: Command<Unit, Unit> = Command("Close")

    public val destroy: Command<Unit, Unit> = Command("Destroy")

    public val requestRedraw: Command<Unit, Unit> = Command("RequestRedraw")

    public val requestFocus: Command<Unit, Unit> = Command("RequestFocus")

    public val toFront: Command<Unit, Unit> = Command("ToFront")

    public val toBack: Command<Unit, Unit> = Command("ToBack")

    /**
     * The result is nullable, leaving room for no image.
     */
    public val captureScreenshot: Command<Unit, Image?> = Command("CaptureScreenshot")

    public val captureSkPicture: Command<Unit, Picture?> = Command("CaptureSkPicture")

    /**
     * Yields the render details as a list of string pairs.
     */
    public val getCurrentRenderInfo: Command<Unit, List<Pair<String, String>>> = Command("GetCurrentRenderInfo")

    /**
     * The argument nests a pair of flags, a triple of two optional strings and an optional filter
     * taking parentPath and filename, and a pair of optional strings.
     */
    public val showOpenDialog: Command<Triple<Pair<Boolean, Boolean>, Triple<String?, String?, ((parentPath: String, filename: String) -> Boolean)?>, Pair<String?, String?>>, Deferred<String>> = Command("ShowOpenDialog")

    /**
     * Same shape as showOpenDialog without the leading pair of flags.
     */
    public val showSaveDialog: Command<Pair<Triple<String?, String?, ((parentPath: String, filename: String) -> Boolean)?>, Pair<String?, String?>>, Deferred<String>> = Command("ShowSaveDialog")
}
