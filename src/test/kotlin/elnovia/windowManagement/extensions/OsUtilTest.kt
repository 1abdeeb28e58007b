/*
 * Exercises the OS helpers on Linux by starting OsUtilProbe in a child JVM and reading what it
 * prints or the files it leaves behind. HOME and the XDG variables point into a fresh temporary
 * home, so registrations stay inside it. run builds either a probe command line or a plain tool
 * command, and both get that environment. fileManager writes a shell script that records its
 * arguments, adds a desktop entry for it and registers that entry through xdg-mime. Launched
 * programs and registrations finish after the probe has returned, so awaitFile and awaitQuery poll
 * for about ten seconds.
 */
package elnovia.windowManagement.extensions

import java.awt.GraphicsEnvironment
import java.io.File
import java.net.InetAddress
import java.nio.file.Files
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Assumptions.assumeTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

/** Each job runs in a JVM of its own (OsUtilProbe) with HOME and the XDG folders in a temporary folder. */
class OsUtilTest {
    /**
     * JUnit makes a new instance for each test method by default, so each test gets its own home
     * folder, scripts and mimeapps.list.
     */
    private val home = Files.createTempDirectory("home").toFile()
    /**
     * Created up front because BROWSER points at a script in it, and every recording script
     * appends to launched.txt here.
     */
    private val bin = File(home, "bin").apply { mkdirs() }
    /**
     * Listed first in XDG_DATA_DIRS but not created here; fileManager creates its applications
     * subfolder only when a test asks.
     */
    private val systemData = File(home, "system-data")
    /**
     * The applications folder under XDG_DATA_HOME, which is where the install tests look for the
     * launcher file.
     */
    private val userApplications = File(home, ".local/share/applications")
    /**
     * An empty file two levels below home, so its parent folder, home/projects, differs from home
     * itself in the fallback test.
     */
    private val target = File(home, "projects/notes.txt").apply { parentFile.mkdirs(); writeText("") }

    /**
     * Every test in the class is skipped, not failed, on other systems, because all of them rely
     * on Linux paths or xdg tools.
     */
    @BeforeEach
    fun onLinux() = assumeTrue(Platform.isLinux)

    /**
     * Returns the child's stdout and stderr merged together; the output is read to the end before
     * waitFor, so a full pipe cannot stall the child.
     */
    private fun run(vararg command: String, javaProperties: List<String> = emptyList()): String {
        val java = File(System.getProperty("java.home"), "bin/java").path
        // A first word of probe becomes a java command that runs OsUtilProbe on this class path,
        // with user.home set to the temporary home. The extra -D options come before -cp so the
        // JVM reads them, not the probe. For example, run("probe", "show", path, "true") hands
        // show, path and true to the probe.
        val args = if (command[0] == "probe") {
            listOf(java, "-Duser.home=$home") + javaProperties +
                listOf("-cp", System.getProperty("java.class.path"), OsUtilProbe::class.java.name) + command.drop(1)
        } else command.toList()
        val process = ProcessBuilder(args).redirectErrorStream(true).apply {
            // These are added to the inherited environment, so PATH still finds xdg-mime and
            // xdg-open while every XDG lookup resolves inside the temporary home.
            environment() += mapOf(
                "HOME" to home.path, "XDG_CONFIG_HOME" to "$home/.config", "XDG_DATA_HOME" to "$home/.local/share",
                "XDG_DATA_DIRS" to "$systemData:/usr/share", "DISPLAY" to ":99",
                // What xdg-open runs when no handler is found
                "BROWSER" to "$bin/filer",
            )
        }.start()
        return process.inputStream.bufferedReader().readText().also { process.waitFor() }
    }

    /** A file manager script that records its arguments, set as the default directory handler. */
    private fun fileManager(name: String, applications: File) {
        // The script appends all of its arguments as one line to launched.txt next to itself.
        // Kotlin leaves $@ and $( to the shell, because a $ followed by @ or ( is not a string
        // template.
        val script = File(bin, name).apply {
            writeText("#!/bin/sh\necho \"$@\" >> \"$(dirname \"$0\")/launched.txt\"\n")
            setExecutable(true)
        }
        applications.mkdirs()
        // With %U in Exec, the handler receives the opened path as its argument, and that argument
        // is what ends up in launched.txt.
        File(applications, "fm.desktop").writeText("[Desktop Entry]\nType=Application\nName=Files\nExec=${script.path} %U\n")
        // Writes the inode/directory default into home/.config. Whether xdg finds the entry
        // depends on which data folder it was written to, and the fallback test relies on that.
        run("xdg-mime", "default", "fm.desktop", "inode/directory")
    }

    /**
     * Polls every 100 ms, up to 100 times, until the file exists and is not empty. The trim drops
     * the newline that echo adds.
     */
    private fun awaitFile(file: File): String {
        repeat(100) { if (file.exists() && file.readText().isNotEmpty()) return file.readText().trim(); Thread.sleep(100) }
        error("$file was not written")
    }

    @Test
    fun `the default directory handler names the file manager and shows files`() {
        // system-data/applications is on XDG_DATA_DIRS, so the registered entry resolves.
        fileManager("filer", File(systemData, "applications"))
        // The test expects the script's file name, filer, and not the entry's Name=Files.
        assertEquals("filer", run("probe", "name").trim())
        run("probe", "show", target.path, "true")
        // The file's own path is recorded, which means the handler was given the file rather than
        // its folder.
        assertEquals(target.path, awaitFile(File(bin, "launched.txt")))
    }

    @Test
    fun `dolphin is asked to select the file`() {
        fileManager("dolphin", File(systemData, "applications"))
        run("probe", "show", target.path, "true")
        // The same kind of entry, but under this script name the test expects --select before the
        // path.
        assertEquals("--select ${target.path}", awaitFile(File(bin, "launched.txt")))
    }

    @Test
    fun `without a handler in the data folders xdg-open opens the parent folder`() {
        // The entry goes into a folder that no XDG variable lists, so the directory default cannot
        // resolve. The script is still reachable through BROWSER.
        fileManager("filer", File(home, "elsewhere"))
        // When no handler resolves, the test expects the generic name.
        assertEquals("File Manager", run("probe", "name").trim())
        run("probe", "show", target.path, "true")
        // The script records home/projects, the target's parent folder, instead of the target
        // file.
        assertEquals(target.parent, awaitFile(File(bin, "launched.txt")))
    }

    @Test
    fun `installing the protocol handler writes the launcher file and registers it`() {
        // The launcher path reaches the probe only through the frontend.executable JVM property.
        run("probe", "install", javaProperties = listOf("-Dfrontend.executable=/opt/app/bin/launcher"))
        val desktopFile = File(userApplications, "jetbrains-fleet.desktop")
        // The path is expected in quotes, followed by %u for the opened URL.
        assertTrue(desktopFile.readText().contains("Exec=\"/opt/app/bin/launcher\" %u"))
        // No frontend.icon property is given, so the Icon line is expected only in commented-out
        // form.
        assertTrue(desktopFile.readText().contains("# Icon="))
        assertEquals("jetbrains-fleet.desktop", awaitQuery())
    }

    /** The launcher that `xdg-mime default` wrote into mimeapps.list; xdg-mime runs after install returns. */
    private fun awaitQuery(): String {
        // xdg-mime default writes to XDG_CONFIG_HOME/mimeapps.list, which here is
        // home/.config/mimeapps.list.
        val mimeApps = File(home, ".config/mimeapps.list")
        repeat(100) {
            // Takes the first line for the scheme handler and returns the text after the first
            // '='. For example, a line ending in =a.desktop yields a.desktop.
            val registered = mimeApps.takeIf { it.exists() }?.readLines()?.firstOrNull { it.startsWith("x-scheme-handler/fleet=") }
            if (registered != null) return registered.substringAfter('=')
            Thread.sleep(100)
        }
        error("no handler registered")
    }

    @Test
    fun `an unset launcher path fails with the code's own message`() {
        // With no frontend.executable property, the output must carry this message and no launcher
        // file may be written.
        assertTrue(run("probe", "install").contains("Failed to locate executable"))
        assertFalse(File(userApplications, "jetbrains-fleet.desktop").exists())
    }

    @Test
    fun `existing launcher files are fixed and the newest one is registered`() {
        userApplications.mkdirs()
        // The older file's modification time is set one minute back, so the two existing launchers
        // differ in age and the newer one must win.
        File(userApplications, "jetbrains-fleet-old.desktop").apply { writeText("StartupWMClass=jetbrains-fleet\n") }
            .setLastModified(System.currentTimeMillis() - 60_000)
        File(userApplications, "jetbrains-fleet-new.desktop").writeText("StartupWMClass=jetbrains-fleet\n")
        // Install runs without frontend.executable here, yet the test still expects the newest
        // existing launcher to be registered.
        run("probe", "install")
        assertEquals("jetbrains-fleet-new.desktop", awaitQuery())

        // A launcher whose StartupWMClass names the ide class is expected to be rewritten in
        // place: only that value changes and the Name line stays.
        val ide = File(userApplications, "jetbrains-fleet-ide.desktop").apply { writeText("Name=App\nStartupWMClass=jetbrains-ide\n") }
        run("probe", "install")
        assertEquals("Name=App\nStartupWMClass=jetbrains-fleet\n", ide.readText())
    }

    @Test
    fun `the platform comes from the JVM's properties`() {
        // Each output is six flags in the probe's order. For this Linux host the first four are
        // false, false, true, true and the last two follow os.arch. The two overrides apply only
        // to the child JVM: Mac OS X with aarch64 sets the fifth flag, and Windows 11 with x86_64
        // sets the sixth, the same flag the host sets for amd64.
        assertEquals("[false, false, true, true, ${System.getProperty("os.arch") == "aarch64"}, ${System.getProperty("os.arch") == "amd64"}]", run("probe", "platform").trim())
        assertEquals("[false, true, false, true, true, false]", run("probe", "platform", javaProperties = listOf("-Dos.name=Mac OS X", "-Dos.arch=aarch64")).trim())
        assertEquals("[true, false, false, false, false, true]", run("probe", "platform", javaProperties = listOf("-Dos.name=Windows 11", "-Dos.arch=x86_64")).trim())
    }

    @Test
    fun `the user's mail address is built from the user and host names`() {
        // This is computed in the test's own JVM from user.name and the canonical local host name,
        // so it matches only if OsUtil uses the same lookup.
        assertEquals("${System.getProperty("user.name")}@${InetAddress.getLocalHost().canonicalHostName}", OsUtil.userMail)
    }

    @Test
    fun `queued fonts register with AWT and a bad file is logged and skipped`() {
        val font = File(home, "probed.ttf")
        // The test reads an installed TrueType file from a fixed system path.
        var bytes = File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").readBytes()
        // A renamed copy, so that the registered font is told apart from the installed one
        listOf("DejaVu Sans" to "Probed Sans", "DejaVuSans" to "ProbedSans").forEach { (from, to) ->
            listOf(Charsets.ISO_8859_1, Charsets.UTF_16BE).forEach { bytes = bytes.replace(from.toByteArray(it), to.toByteArray(it)) }
        }
        // Each replacement name is as long as the name it replaces, in both the single-byte and
        // UTF-16BE forms, so every offset and table length in the file stays valid.
        font.writeBytes(bytes)
        val bad = File(home, "bad.ttf").apply { writeText("not a font") }
        val warnings = mutableListOf<LogRecord>()
        // Captures records from the AwtFonts logger. The handler is removed in finally so it
        // cannot outlive this test.
        val logger = Logger.getLogger(AwtFonts::class.java.name)
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { warnings += record }
            override fun flush() {}
            override fun close() {}
        }
        logger.addHandler(handler)
        try {
            // Both paths are queued before lazyLoadFonts runs, the bad one first, so a successful
            // registration of the good font shows that one failure does not stop the rest.
            AwtFonts.loadAwtFont(bad.path)
            AwtFonts.loadAwtFont(font.path)
            AwtFonts.lazyLoadFonts()
        } finally {
            logger.removeHandler(handler)
        }
        assertTrue(GraphicsEnvironment.getLocalGraphicsEnvironment().allFonts.any { it.fontName == "Probed Sans" })
        // Exactly one record is expected, and it must carry the FontFormatException raised by the
        // bad file.
        assertTrue(warnings.single().thrown is java.awt.FontFormatException)
    }

    /**
     * Returns a copy of the array in which each non-overlapping match of from is overwritten by
     * to, keeping the original size. Matches are read from the original array, so a written
     * replacement cannot form a new match. For example, replacing ab with xy in abab gives xyxy.
     */
    private fun ByteArray.replace(from: ByteArray, to: ByteArray): ByteArray {
        val result = copyOf()
        var index = 0
        while (index <= size - from.size) {
            // After a match the scan jumps past it, so overlapping occurrences are not rewritten
            // twice.
            if ((from.indices).all { this[index + it] == from[it] }) { to.copyInto(result, index); index += from.size } else index++
        }
        return result
    }
}
