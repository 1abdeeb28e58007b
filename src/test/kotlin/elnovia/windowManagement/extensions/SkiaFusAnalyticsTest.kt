/*
 * Checks the analytics adapter that a renderer reports to. Each renderer or device callback should
 * write one log line through the class's java.util.logging logger. When a FusApi with an event
 * logger is present, each callback should also record one event with the window id, OS, version,
 * graphics API and, for devices, the device name. A last test runs the file's main function in a
 * child JVM whose working folder holds a videocards.txt resource.
 */
package elnovia.windowManagement.extensions

import fleet.reporting.fus.api.FusApi
import fleet.reporting.fus.api.FusEventLogger
import java.io.File
import java.nio.file.Files
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import org.jetbrains.skiko.GraphicsApi
import org.jetbrains.skiko.OS
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SkiaFusAnalyticsTest {
    private val lines = mutableListOf<String>()
    /**
     * The handler is attached when the test instance is created and removed after each test, so
     * lines hold only the current test's messages.
     */
    private val logger = Logger.getLogger(SkiaFusAnalytics::class.java.name)
    private val handler = object : Handler() {
        // Keeps only the message text, so the expected lines are compared without level or time.
        override fun publish(record: LogRecord) { lines += record.message }
        override fun flush() {}
        override fun close() {}
    }.also { logger.addHandler(it) }

    @AfterEach
    fun removeHandler() = logger.removeHandler(handler)

    @Test
    fun `each callback logs its line and records its event with its fields`() {
        val eventLogger = FusEventLogger()
        // Window id 7 should appear in every event and every log line of this test.
        val analytics = SkiaFusAnalytics(7, FusApi(eventLogger))
        analytics.renderer("0.8.4", OS.Linux, GraphicsApi.OPENGL).apply { init(); deviceChosen() }
        analytics.device("0.8.4", OS.Windows, GraphicsApi.DIRECT3D, null).apply {
            init(); contextInit(); beforeFirstFrameRender(); afterFirstFrameRender()
        }
        analytics.device("0.8.4", OS.MacOS, GraphicsApi.METAL, "Apple M1").init()

        // Seven callbacks in total, recorded in call order; the last entry is the init of the
        // third device.
        assertEquals(
            listOf("renderer.init", "renderer.device.chosen", "device.init", "device.context.init",
                "device.before.first.frame.render", "device.after.first.frame.render", "device.init"),
            eventLogger.recorded.map { it.first.eventId },
        )
        assertEquals("fleet.skiko", eventLogger.recorded.first().first.group.id)
        assertEquals(
            mapOf("windowId" to 7L, "os" to "linux", "skikoVersion" to "0.8.4", "graphicsAPI" to "OPENGL"),
            eventLogger.recorded[0].second,
        )
        // Index 5 is after-first-frame for the device created with a null name, and its deviceName
        // field is expected to read unknown device.
        assertEquals(
            mapOf("windowId" to 7L, "os" to "windows", "skikoVersion" to "0.8.4", "graphicsAPI" to "DIRECT3D", "deviceName" to "unknown device"),
            eventLogger.recorded[5].second,
        )
        // A device name that is given is passed through unchanged.
        assertEquals("Apple M1", eventLogger.recorded[6].second["deviceName"])
        assertEquals("Renderer init [windowId: 7 os: linux skikoVersion: 0.8.4 grapicsApi: OPENGL]", lines[0])
        assertEquals("Device after first frame [windowId: 7]", lines[5])
        // One log line per callback, seven in all, the same count as the events.
        assertEquals(7, lines.size)
    }

    @Test
    fun `with no FusApi or no event logger only the line is logged`() {
        // A null FusApi and a FusApi whose event logger is null must both still log the line, and
        // neither may fail.
        SkiaFusAnalytics(1, null).renderer("0.8.4", OS.Linux, GraphicsApi.VULKAN).init()
        SkiaFusAnalytics(2, FusApi(null)).device("0.8.4", OS.Linux, GraphicsApi.VULKAN, "GPU").contextInit()
        assertEquals(listOf("Renderer init [windowId: 1 os: linux skikoVersion: 0.8.4 grapicsApi: VULKAN]", "Device context init [windowId: 2]"), lines)
        // For every constant, id is expected to equal the name, for example OPENGL.
        assertEquals(GraphicsApi.values().map { it.name }, GraphicsApi.values().map { it.id })
    }

    @Test
    fun `the video card program prints only the names the pattern rejects`() {
        val folder = Files.createTempDirectory("videocards").toFile()
        // The resource path is relative to the working folder, and the child JVM is started in
        // that folder below.
        File(folder, "fleet/elnovia/windowManagement/extensions/resources").apply { mkdirs() }
            .resolve("videocards.txt").writeText("NVIDIA GeForce GTX 1060\nAMD Radeon RX 580\nQuantum Flux Renderer\nunknown device\n")
        val java = File(System.getProperty("java.home"), "bin/java").path
        val process = ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "elnovia.windowManagement.extensions.SkiaFusAnalyticsKt")
            .directory(folder).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        // The child must exit with status 0.
        assertEquals(0, process.waitFor())
        // Of the four names only one fails the pattern, so it is the only line printed. The
        // placeholder unknown device is accepted too.
        assertEquals("Quantum Flux Renderer\n", output)
    }
}
