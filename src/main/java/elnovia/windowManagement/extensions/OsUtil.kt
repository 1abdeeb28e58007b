package elnovia.windowManagement.extensions

import com.sun.jna.platform.win32.Advapi32Util
import com.sun.jna.platform.win32.Win32Exception
import com.sun.jna.platform.win32.WinNT
import com.sun.jna.platform.win32.WinReg
import fleet.preferences.FleetPaths
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import java.awt.Desktop
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.net.InetAddress
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object OsUtil {
    private val log: KLogger = KLoggers.logger(OsUtil::class)

    // The user's data home first, then the data directories; each falls back to the XDG base
    // directory default when its variable is not set
    private val xdgDataDirectories: String by lazy {
        (System.getenv("XDG_DATA_HOME")?.takeIf { it.isNotBlank() } ?: "${System.getProperty("user.home")}/.local/share") +
            ":" + (System.getenv("XDG_DATA_DIRS")?.takeIf { it.isNotBlank() } ?: "/usr/local/share:/usr/share")
    }

    // Command line of the default directory handler, without the field codes
    private val linuxFileManager: String? by lazy {
        // An Exec value such as "nautilus --new-window %U" becomes "nautilus --new-window". The
        // value is null when no handler entry or Exec key is found.
        tryReadXdmKey("Exec")?.substringBefore(" %")
    }

    /**
     * The name is the last path segment of the first word, so "/usr/bin/dolphin --new-window"
     * gives "dolphin". "Files" marks that no handler was found.
     */
    private val linuxFileManagerLazyName: AtomicReference<String> by lazy {
        when (linuxFileManager) {
            null -> "Files"
            else -> linuxFileManager!!.split(' ').first().split('/').last()
        }.let {
            AtomicReference(it)
        }
    }

    /**
     * Returns null on platforms other than these three. On Linux, the "Files" marker, or a handler
     * whose program is literally named Files, is shown as the generic "File Manager".
     */
    fun getFileManagerName(): String? = when {
        Platform.isMac -> "Finder"
        Platform.isWindows -> "Explorer"
        Platform.isLinux -> linuxFileManagerLazyName.get().takeIf { it != "Files" } ?: "File Manager"
        else -> null
    }

    /**
     * Process launches and the desktop lookup block, so they run on the IO dispatcher instead of
     * the caller's context.
     */
    suspend fun showFile(path: Path, select: Boolean = true) {
        withContext(Dispatchers.IO) {
            navigate(path, select)
        }
    }

    /**
     * Does nothing on macOS or on any other platform.
     */
    fun installProtocolHandler() {
        when {
            Platform.isWindows -> Windows.installProtocolHandlers()
            Platform.isLinux -> Linux.installProtocolHandler()
        }
    }

    /**
     * The local host name is resolved again on every read of this property.
     */
    val userMail: String
        get() = "${System.getProperty("user.name")}@${InetAddress.getLocalHost().canonicalHostName}"

    private object Windows {
        /**
         * Writes three per-user values: a description as the key's default value, an empty "URL
         * Protocol" value, and an open command that passes the URL as %1. If no executable is
         * found, the first two values are already written when the error is thrown.
         */
        fun installProtocolHandlers() {
            writeRegValue(
                WinReg.HKEY_CURRENT_USER,
                "Software\\Classes\\fleet",
                "",
                "\"URL: fleet Protocol\""
            )
            writeRegValue(
                WinReg.HKEY_CURRENT_USER,
                "Software\\Classes\\fleet",
                "URL Protocol",
                "\"\""
            )

            val executable =
                quoteArgument(
                    FleetPaths.Frontend.executable
                        ?: error("Failed to locate executable. Are you trying to run Fleet from sources?")
                ) + " %1"
            writeRegValue(
                WinReg.HKEY_CURRENT_USER,
                "Software\\Classes\\fleet\\shell\\open\\command",
                "",
                executable
            )
        }

        /**
         * These characters would split or end the argument when the command line is parsed back
         * into arguments.
         */
        private fun containsCharsToBeQuoted(str: String): Boolean =
            str.contains(' ') ||
                    str.contains('"') ||
                    str.contains('\n') ||
                    str.contains('\t')

        /**
         * Backslashes are literal unless a run of them comes before a quote or the closing quote.
         * For example, C:\My Dir\ becomes "C:\My Dir\\", so the trailing backslash does not escape
         * the closing quote.
         */
        private fun quoteArgument(arg: String): String {
            if (arg.isEmpty()) return "\"\""
            if (!containsCharsToBeQuoted(arg)) return arg
            return buildString {
                append('"')
                var i = 0
                val arglen = arg.length
                while (i < arglen) {
                    var j = 0
                    // j counts the current run of backslashes, and i moves past them.
                    while (i < arglen && arg[i] == '\\') {
                        i++
                        j++
                    }
                    if (i == arglen) {
                        // A run at the end is doubled so that the appended closing quote stays a
                        // real quote.
                        append("\\".repeat(j * 2))
                    } else if (arg[i] == '"') {
                        // Before an embedded quote, the run is doubled and one more backslash
                        // escapes the quote, so a"b becomes "a\"b".
                        append("\\".repeat(j * 2 + 1))
                        append('"')
                    } else {
                        // Backslashes followed by any other character are copied unchanged.
                        append("\\".repeat(j))
                        append(arg[i])
                    }
                    i++
                }
                append('"')
            }
        }

        /**
         * A failure is only logged, so later writes are still attempted. KEY_WOW64_64KEY selects
         * the 64-bit registry view.
         */
        private fun writeRegValue(element: WinReg.HKEY, key: String, valueName: String, value: String) {
            try {
                Advapi32Util.registryCreateKey(
                    element,
                    key,
                    WinNT.KEY_WOW64_64KEY
                )
                Advapi32Util.registrySetStringValue(
                    element, key,
                    valueName, value, WinNT.KEY_WOW64_64KEY
                )
            } catch (t: Win32Exception) {
                if (log.isWarnEnabled) log.warn("Unable to write registry key: \\" + key + " valueName '" + valueName + "': " + t.message)
            }
        }
    }

    internal object Linux {

        /**
         * The order matters. StartupWMClass is fixed in the jetbrains-fleet*.desktop files first.
         * Then files starting with "Fleet" are deleted; the match is case-sensitive, so they never
         * overlap the first set. The newest file is then picked or one is generated, and only
         * after that is it bound with xdg-mime.
         */
        fun installProtocolHandler() {
            val desktopFilesDirectory = Paths.get(
                System.getProperty("user.home"),
                ".local", "share", "applications"
            ).toAbsolutePath().normalize().toFile()

            // listFiles returns null when the directory is missing or unreadable. That gives an
            // empty set, and the default file is then generated.
            val fleetDesktopFiles = desktopFilesDirectory
                .listFiles { f -> f.name.startsWith(startupWMClass) && f.name.endsWith(".desktop") }
                ?.toSet() ?: emptySet()

            fleetDesktopFiles.forEach { fleetDesktopFile ->
                fixWrongStartupWMClassValue(fleetDesktopFile)
            }

            desktopFilesDirectory.listFiles { f -> f.name.startsWith("Fleet") && f.name.endsWith(".desktop") }
                ?.toSet()
                ?.forEach { legacyFile ->
                    Files.deleteIfExists(legacyFile.toPath())
                    if (log.isInfoEnabled) log.info("Legacy .desktop file deleted: $legacyFile")
                }

            // Find .desktop file that can be used as a protocol handler
            val protocolDesktopFile = if (fleetDesktopFiles.isEmpty()) {
                // Generate .desktop file on fly when it is not found
                if (log.isInfoEnabled) log.info("Could not find .desktop files generated by Toolbox, creating one...")
                // The directory may not exist yet, because listFiles returns null in that case.
                desktopFilesDirectory.mkdirs()
                val desktopFile = desktopFilesDirectory.resolve("jetbrains-fleet.desktop")
                // The content is built before the file is written, so a missing executable throws
                // without creating the file.
                desktopFile.writeText(generateDefaultDesktopFileContent())

                // Everyone may read the file, but only the owner may write or execute it.
                desktopFile.setReadable(true, false)
                desktopFile.setWritable(true, true)
                desktopFile.setExecutable(true, true)
                if (log.isInfoEnabled) log.info("$desktopFile created")
                desktopFile
            } else {
                // The newest file by modification time is used. This is why
                // fixWrongStartupWMClassValue touches only files that it changes.
                fleetDesktopFiles.sortedBy { it.lastModified() }.last()
            }

            if (log.isInfoEnabled) log.info("Adding fleet:// protocol handler to mimeapps.list, linking it to ${protocolDesktopFile.name}")

            try {
                // exec(String) splits the command on whitespace. The process is not awaited and
                // its exit status is not checked; only a failure to start it is caught.
                Runtime.getRuntime()
                    .exec("xdg-mime default ${protocolDesktopFile.name} x-scheme-handler/fleet")
            } catch (t: Throwable) {
                if (log.isErrorEnabled) log.error(t, "Failed to set fleet:// protocol handler")
            }
        }

        /**
         * trimIndent removes the shared indentation. Exec quotes the executable path and receives
         * the URL through %u. When there is no icon, the Icon line is written commented out.
         */
        private fun generateDefaultDesktopFileContent() = """
          # Generated by Fleet post-installation
          [Desktop Entry]
          Exec="${FleetPaths.Frontend.executable ?: error("Failed to locate executable. Are you trying to run Fleet from sources?")}" %u
          ${FleetPaths.Frontend.prodAppIcon?.let { "Icon=$it" } ?: "# Icon="}
          Version=1.0
          Type=Application
          Categories=Development
          Name=Fleet
          StartupWMClass=$startupWMClass
          Terminal=false
          MimeType=x-scheme-handler/fleet;
        """.trimIndent()

        /**
         * This value is both the file-name prefix used to find existing entries and the
         * StartupWMClass value written into them.
         */
        const val startupWMClass = "jetbrains-fleet"

        /**
         * The file is rewritten only when a replacement happened, so unchanged files keep their
         * modification time.
         */
        private fun fixWrongStartupWMClassValue(file: File) {
            val content = file.readText()
            val fixedContent = content.replace("StartupWMClass=jetbrains-ide", "StartupWMClass=$startupWMClass")
            if (content != fixedContent) {
                file.writeText(fixedContent)
                if (log.isInfoEnabled) log.info("`StartupWMClass` fixed in: $file")
            }
        }
    }

    /**
     * The path is made absolute and normalized, so a relative path resolves against the working
     * directory. With select set, "open -R" and explorer's /select reveal the item; otherwise the
     * item itself is opened, or is used as explorer's root. Other platforms throw.
     */
    internal fun navigate(path: Path, select: Boolean) {
        val p = path.toAbsolutePath().normalize().toString()
        when {
            Platform.isMac -> Runtime.getRuntime()
                .exec(if (select) arrayOf("open", "-R", p) else arrayOf("open", p))
            Platform.isWindows -> Runtime.getRuntime()
                .exec(arrayOf("explorer", if (select) """/select,"$p""" else """/root,"$p"""))
            Platform.isLinux -> navigateOnLinux(p, path, select)
            else -> throw UnsupportedOperationException()
        }
    }

    /**
     * When a handler is known, the select flag is not used: a command ending in "dolphin" always
     * gets --select, and any other handler just receives the path. The fallbacks cannot highlight
     * an item, so with select set they open the parent folder instead.
     */
    private fun navigateOnLinux(p: String, path: Path, select: Boolean) {
        linuxFileManager?.let { fm ->
            if (fm.endsWith("dolphin")) {
                // The cached command is split on single spaces and the path is appended as the
                // last argument.
                Runtime.getRuntime().exec(fm.split(' ').toTypedArray() + arrayOf("--select", p))
            } else {
                Runtime.getRuntime().exec(fm.split(' ').toTypedArray() + p)
            }
        } ?: run {
            if (programExistsInPATH("xdg-open")) {
                Runtime.getRuntime().exec(
                    arrayOf(
                        "xdg-open",
                        if (select)
                            path.parent.toAbsolutePath().normalize().toString()
                        else p
                    )
                )
            } else if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                Desktop.getDesktop().open(File(if (select) path.parent.toAbsolutePath().normalize().toString() else p))
            } else {
                if (log.isErrorEnabled) log.error("Don't know how to navigate to $path")
            }
        }
    }

    /**
     * Returns true for the first PATH entry that contains a file with this name. It checks only
     * that the file exists, not that it can be run.
     */
    private fun programExistsInPATH(program: String): Boolean =
        System.getenv("PATH")
            .split(':')
            .filter { it.isNotEmpty() }
            .any { File(it + "/" + program).exists() }

    /**
     * The first line in the file that starts with "key=" wins, whatever section it sits in.
     * "Exec=dolphin %u" gives "dolphin %u". Read errors are logged and the result is null.
     */
    internal fun readDesktopEntryKey(file: File, key: String): String? {
        val prefix = "$key="
        return runCatching {
            BufferedReader(InputStreamReader(FileInputStream(file), StandardCharsets.UTF_8)).use { reader ->
                reader.lineSequence().filter { line -> line.startsWith(prefix) }.map { line -> line.substring(prefix.length) }.firstOrNull()
            }
        }.onFailure {
            log.warn(it)
        }.getOrNull()
    }

    internal fun tryReadXdmKey(key: String): String? {
        if (programExistsInPATH("xdg-mime")) {
            val appName = Runtime.getRuntime().exec(arrayOf("xdg-mime", "query", "default", "inode/directory")).let {
                try {
                    // Waits at most two seconds and then reads the output. destroy in finally ends
                    // the process even if reading fails.
                    it.waitFor(2, TimeUnit.SECONDS)
                    it.inputStream.readAllBytes().toString(StandardCharsets.UTF_8).trim()
                } finally {
                    it.destroy()
                }
            }

            if (!appName.isBlank() && appName.endsWith(".desktop")) {
                // Directories are tried in XDG order: the user's data home first. The first
                // directory that contains the file decides the result, even when that file has no
                // such key, and later directories are not consulted.
                return xdgDataDirectories.split(":")
                    .asSequence()
                    .map { it.removeSuffix("/") + "/applications/" + appName }
                    .filter { File(it).exists() }
                    .map { readDesktopEntryKey(File(it), key) }
                    .firstOrNull()
            }
        }
        return null
    }

    /**
     * Returns null when the registry read fails with a Win32Exception, for example when the
     * ReleaseId value is absent.
     */
    fun getWindowsReleaseId(): String? = try {
        Advapi32Util.registryGetStringValue(WinReg.HKEY_LOCAL_MACHINE, "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion", "ReleaseId")
    } catch (e: Win32Exception) {
        null
    }
}
