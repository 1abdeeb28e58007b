package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.Window.Command

/**
 * Command keys accepted by a window, each identified by its name string, so a renamed string is a
 * different command.
 */
public object WindowCommands {
    public val Paint: Command = Command("Paint")

    public val Close: Command = Command("Close")

    public val Destroy: Command = Command("Destroy")

    public val RequestRedraw: Command = Command("RequestRedraw")

    public val RequestFocus: Command = Command("RequestFocus")

    public val ToFront: Command = Command("ToFront")

    public val ToBack: Command = Command("ToBack")

    public val CaptureScreenshot: Command = Command("CaptureScreenshot")

    public val CaptureSkPicture: Command = Command("CaptureSkPicture")

    public val GetCurrentRenderInfo: Command = Command("GetCurrentRenderInfo")

    public val ShowOpenDialog: Command = Command("ShowOpenDialog")

    public val ShowSaveDialog: Command = Command("ShowSaveDialog")
}
