package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.WindowManager.Command

/**
 * Command keys accepted by the window manager; each is a name wrapper, so matching depends on the
 * exact string.
 */
public object WindowManagerCommands {
    public val CreateWindow: Command = Command("CreateWindow")

    public val RunEventLoop: Command = Command("RunEventLoop")

    public val InvokeLater: Command = Command("InvokeLater")

    /**
     * Declared separately from InvokeLater under its own name, so the two are distinct commands.
     */
    public val InvokeLaterAssert: Command = Command("InvokeLaterAssert")

    public val IsDispatchThread: Command = Command("IsDispatchThread")

    public val IsDarkTheme: Command = Command("IsDarkTheme")

    public val IsOsThemeSyncSupported: Command = Command("IsOsThemeSyncSupported")

    /**
     * Declared separately from RemoveThemeListeners under its own name, so the two are distinct
     * commands.
     */
    public val SetThemeListener: Command = Command("SetThemeListener")

    public val RemoveThemeListeners: Command = Command("RemoveThemeListeners")

    public val StopApplication: Command = Command("StopApplication")

    public val Beep: Command = Command("Beep")

    public val RegisterMenuHandler: Command = Command("RegisterMenuHandler")

    public val SetAboutHandler: Command = Command("SetAboutHandler")

    public val SetPreferencesHandler: Command = Command("SetPreferencesHandler")

    public val ShowNotification: Command = Command("ShowNotification")

    public val OpenUrl: Command = Command("OpenUrl")

    public val ShowEmojiPopup: Command = Command("ShowEmojiPopup")

    public val GetCurrentActiveBorderColor: Command = Command("GetCurrentActiveBorderColor")

    public val DispatchEvent: Command = Command("DispatchEvent")
}
