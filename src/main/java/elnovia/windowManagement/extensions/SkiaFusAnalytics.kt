/*
 * Reports the lifecycle of a Skiko rendering layer to a text log and to an optional FUS event
 * logger, and holds tools for checking video card names against a pattern. SkiaFusAnalytics hands
 * Skiko renderer and device callback objects; each callback logs one line and, if an event logger
 * exists, sends one registered event whose field values follow the field list declared for it in
 * the companion. videocardRegex builds a pattern from known words and number shapes. The helper
 * functions below can rebuild a sorted list of card names from two XML files and print each name
 * that the pattern does not fully match.
 */
package elnovia.windowManagement.extensions

import com.jetbrains.fus.reporting.schema.EventFields
import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.fus.reporting.schema.FieldListDescription

import fleet.dock.connectors.FieldValue
import fleet.dock.connectors.logVararg
import fleet.reporting.fus.api.FusApi
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

import java.io.BufferedWriter
import java.io.File
import java.io.PrintWriter

import org.jetbrains.skiko.ExperimentalSkikoApi
import org.jetbrains.skiko.GraphicsApi
import org.jetbrains.skiko.OS
import org.jetbrains.skiko.SkiaLayerAnalytics

/**
 * Ties every event to one window: windowId goes into each log line and event. With a null fusApi,
 * or one whose eventLogger is null, callbacks only write to the text log.
 */
@ExperimentalSkikoApi
class SkiaFusAnalytics(val windowId: Long, val fusApi: FusApi?) : SkiaLayerAnalytics {
    /**
     * Returns a fresh callback object per call that captures skikoVersion, os, api and deviceName,
     * so later callbacks report the same values given here.
     */
    override fun device(skikoVersion: String, os: OS, api: GraphicsApi, deviceName: String?): SkiaLayerAnalytics.DeviceAnalytics {
        return object: SkiaLayerAnalytics.DeviceAnalytics {
            override fun init() {
                logger.info { "Device init [windowId: $windowId os: ${os.id} skikoVersion: $skikoVersion graphicsApi: ${api.id} deviceName: $deviceName]" }
                // The safe-call chain skips event sending when either fusApi or its eventLogger is
                // null; the text log line above is still written.
                fusApi?.eventLogger?.also {
                    // Values go in the same order as SkikoDeviceEventFields declares them. A null
                    // deviceName becomes the same text as UNKNOWN_DEVICE, which is also the first
                    // alternative in videocardRegex.
                    logVararg(deviceInit, it, null, FieldValue(windowIdField, windowId),
                        FieldValue(osField, os.id),
                        FieldValue(skikoVersionField, skikoVersion),
                        FieldValue(graphicsApiField, api.id),
                        FieldValue(deviceNameField, deviceName ?: "unknown device"))
                }
            }

            /**
             * Sends the same five values as init, under its own event id.
             */
            override fun contextInit() {
                logger.info { "Device context init [windowId: $windowId]" }
                fusApi?.eventLogger?.also {
                    logVararg(deviceContextInit, it, null, FieldValue(windowIdField, windowId),
                        FieldValue(osField, os.id),
                        FieldValue(skikoVersionField, skikoVersion),
                        FieldValue(graphicsApiField, api.id),
                        FieldValue(deviceNameField, deviceName ?: "unknown device"))
                }
            }

            /**
             * Fires before the first frame; it pairs with afterFirstFrameRender, which sends the
             * same values under a separate event.
             */
            override fun beforeFirstFrameRender() {
                logger.info { "Device before first frame [windowId: $windowId]" }
                fusApi?.eventLogger?.also {
                    logVararg(deviceBeforeFirstFrameRender, it, null, FieldValue(windowIdField, windowId),
                        FieldValue(osField, os.id),
                        FieldValue(skikoVersionField, skikoVersion),
                        FieldValue(graphicsApiField, api.id),
                        FieldValue(deviceNameField, deviceName ?: "unknown device"))
                }
            }

            override fun afterFirstFrameRender() {
                logger.info { "Device after first frame [windowId: $windowId]" }
                fusApi?.eventLogger?.also {
                    logVararg(deviceAfterFirstFrameRender, it, null, FieldValue(windowIdField, windowId),
                        FieldValue(osField, os.id),
                        FieldValue(skikoVersionField, skikoVersion),
                        FieldValue(graphicsApiField, api.id),
                        FieldValue(deviceNameField, deviceName ?: "unknown device"))
                }
            }
        }
    }

    /**
     * Renderer callbacks get no device name, so their events use SkikoRendererEventFields with
     * four fields instead of five.
     */
    override fun renderer(skikoVersion: String, os: OS, api: GraphicsApi): SkiaLayerAnalytics.RendererAnalytics {
        return object: SkiaLayerAnalytics.RendererAnalytics {
            override fun init() {
                logger.info { "Renderer init [windowId: $windowId os: ${os.id} skikoVersion: $skikoVersion grapicsApi: ${api.id}]" }
                fusApi?.eventLogger?.also {
                    logVararg(rendererInit, it, null, FieldValue(windowIdField, windowId),
                        FieldValue(osField, os.id),
                        FieldValue(skikoVersionField, skikoVersion),
                        FieldValue(graphicsApiField, api.id))
                }
            }

            override fun deviceChosen() {
                logger.info { "Renderer device chosen [windowId: $windowId]" }
                fusApi?.eventLogger?.also {
                    logVararg(rendererDeviceChosen, it, null, FieldValue(windowIdField, windowId),
                        FieldValue(osField, os.id),
                        FieldValue(skikoVersionField, skikoVersion),
                        FieldValue(graphicsApiField, api.id))
                }
            }

        }
    }

    companion object {
        /**
         * Field list for renderer events. The order of these field calls matches the order of
         * FieldValue arguments in the renderer callbacks.
         */
        class SkikoRendererEventFields : FieldListDescription() {
            init {
                field(windowIdField)
                field(osField)
                field(skikoVersionField)
                field(graphicsApiField)
            }
        }

        /**
         * Same as the renderer list plus deviceNameField. All four device events register this
         * list.
         */
        class SkikoDeviceEventFields : FieldListDescription() {
            init {
                field(windowIdField)
                field(osField)
                field(skikoVersionField)
                field(graphicsApiField)
                field(deviceNameField)
            }
        }

        /**
         * The nested classes read these fields only when they are built inside the registerEvent
         * lambdas below. Companion properties initialize in textual order, so these vals must stay
         * above the event registrations.
         */
        val windowIdField = EventFields.Long("windowId")
        /**
         * Allowed values come from OS.values() mapped through id, so any os.id sent by the
         * callbacks is in this list.
         */
        val osField = EventFields.String("os", OS.values().map { it.id })
        /**
         * Checked against a regexp rule referred to by the name "version", not by a pattern
         * defined here.
         */
        val skikoVersionField = EventFields.StringValidatedByRegexp("skikoVersion", "version")
        /**
         * The allowed values come from GraphicsApi.id below; every constant maps to a string, so
         * any api.id the callbacks send is in this list.
         */
        val graphicsApiField = EventFields.String("graphicsAPI", GraphicsApi.values().map { it.id })
        val deviceNameField = EventFields.StringValidatedByRegexp("deviceName", "videocards")

        /**
         * One group holds all six events. The number is the group's version, passed as given.
         */
        val eventGroup = EventLogGroup("fleet.skiko", 1, EventLogGroup.Type.COUNTER)

        /**
         * The two renderer events share a field shape and differ only in id.
         */
        private val rendererInit = eventGroup.registerEvent("renderer.init") { SkikoRendererEventFields() }
        private val rendererDeviceChosen = eventGroup.registerEvent("renderer.device.chosen") { SkikoRendererEventFields() }

        private val deviceInit = eventGroup.registerEvent("device.init") { SkikoDeviceEventFields() }
        private val deviceContextInit = eventGroup.registerEvent("device.context.init") { SkikoDeviceEventFields() }
        private val deviceBeforeFirstFrameRender = eventGroup.registerEvent("device.before.first.frame.render") { SkikoDeviceEventFields() }
        private val deviceAfterFirstFrameRender = eventGroup.registerEvent("device.after.first.frame.render") { SkikoDeviceEventFields() }

    }

}

/**
 * A top-level logger shared by every callback object in this file.
 */
@ExperimentalSkikoApi
private val logger: KLogger = KLoggers.logger(SkiaFusAnalytics::class)

/**
 * An exhaustive when over the enum, returning each constant's own name. A new GraphicsApi constant
 * stops this from compiling until a branch is added, and that branch also extends
 * graphicsApiField's allowed list.
 */
val GraphicsApi.id: String get() = when(this) {
  GraphicsApi.UNKNOWN -> "UNKNOWN"
  GraphicsApi.SOFTWARE_FAST -> "SOFTWARE_FAST"
  GraphicsApi.SOFTWARE_COMPAT -> "SOFTWARE_COMPAT"
  GraphicsApi.OPENGL -> "OPENGL"
  GraphicsApi.DIRECT3D -> "DIRECT3D"
  GraphicsApi.VULKAN -> "VULKAN"
  GraphicsApi.METAL -> "METAL"
  GraphicsApi.WEBGL -> "WEBGL"
}

private const val UNKNOWN_DEVICE = "unknown device"

/**
 * Builds a pattern string for video card names. Words are parenthesized alternatives joined by
 * "|", plus a second set of number and code shapes. Tokens must be separated by runs of space,
 * hyphen, comma or parentheses. For example, "Intel HD Graphics 620" matches as Intel, HD and
 * Graphics from the words list, then 620 through \d{1,4}, with single spaces between them.
 */
private fun videocardRegex(): String {
  val words = listOf(
    UNKNOWN_DEVICE,
    "(\\+)", "(\\?\\?\\?)", "(15D8:C8)", "(15D8:C9)", "(15D8:CC)", "(15D8:D8)", "(67EF:C0)", "(67EF:CF)",
    "(altD3D)", "(AMD)", "(ANGLE)", "(ARUBA)", "(ASUS)", "(ATI)", "(Accelerator)", "(Adapter)",
    "(Adreno)", "(Amazon)", "(Analyze)", "(Android)", "(Anniversary)", "(Apple)", "(Austin)", "(Awesome)",
    "(B)", "(BNA)", "(BOOS)", "(BOOST)", "(Basic)", "(Bay)", "(BayTrail)", "(Bear)", "(Black)", "(Blade)",
    "(Bluestacks)", "(Braswell)", "(Broadwater)", "(Broadwell)", "(Brookdale)", "(Broxton)", "(CAICOS)", "(CARRIZO)", "(Cantiga)", "(Cherrytrail)",
    "(Chipset)", "(Chrome[029]{0,2})", "(Chromium)", "(Compat)", "(Controller)", "(Corporati)", "(Corporation)", "(DEBUG;)",
    "(Direct3D)", "(DRI)", "(DRM)", "(Dell)", "(DeltaChrome)", "(Design)", "(Desktop)", "(Device)", "(Display)",
    "(Driver)", "(Dual)", "(Duo)", "(E)", "(ES)", "(Eaglelake)", "(Edition)", "(Elastic)", "(Emulator)",
    "(Engine)", "(Engineering)", "(Express)", "(Extreme)", "(FIMG)", "(FIREPRO)", "(FLEM)", "(FX)",
    "(Family)", "(Fire)", "(FireGL)", "(FireMV)", "(FirePro)", "(Firepro)", "(Frontier)", "(Fury)",
    "(G)", "(GDI)", "(GE)", "(GENERIC)", "(GH)", "(GHz)", "(GIGABYTE)", "(GL)", "(GLDirect)", "(GLDirect:)",
    "(GLES)", "(GLK)", "(GMA)", "(GPU)", "(GPUs)", "(GRID)", "(GSO)", "(GT)",
    "(GTO)", "(GTS)", "(GTX)", "(Gallium)", "(GeForce[0-9]?)", "(Generic)", "(Go)", "(Google)",
    "(Graphic)", "(Graphics)", "(HC)", "(HD)", "(HW)", "(Han)", "(Haswell)", "(Hood)",
    "(ICD)", "(IGD)", "(IGPRADEON)", "(II)", "(ION)", "(IV)", "(Imagination)", "(IncrediblE)",
    "(Infoshock)", "(Intel)", "(Internal)", "(Intrinsics;)", "(Iris)", "(Ironlake)", "(Ivybridge)",
    "(JUNIPER)", "(Jul)", "(K8M800)", "(KAVERI)", "(KBL)", "(Kaby)", "(Kabylake)", "(Laptop)",
    "(LLVM)", "(LLVM;)", "(LP)", "(Lake)", "(LeapDroid)", "(M)", "(MBXLite)", "(MOBILITY)",
    "(MOD)", "(MP)", "(MSVC)", "(MX)", "(MXR)", "(Mali)", "(Marlowe)", "(Matrox)",
    "(Max)", "(Media)", "(Mesa)", "(MesaSW)", "(Microsoft)", "(Mirage)", "(Mobile)", "(Mobility)",
    "(MuMu)", "(N11M-GE2)", "(NV34MAP)", "(NVCF)", "(NVIDIA)", "(NVS)", "(OEM)", "(Omega)",
    "(OpenGL)", "(Optiplex)", "(PALM)", "(PCI)", "(PCX)", "(PHDGD)", "(PITCAIRN)", "(PRO)",
    "(PROFILE)", "(PV)", "(Parallels)", "(Parhelia)", "(Pentium)", "(PhoenixOS)", "(Pineview)", "(Platform)",
    "(Plus)", "(Polaris)", "(PowerVR)", "(powervrg6400)", "(Pro)", "(ProSavage)", "(Processor)", "(Professional)",
    "(Q)", "(Qimonda)", "(Quadro[24]?)", "(Quantic)", "(Quebec)", "(R)", "(RADEON)", "(RAGE)",
    "(RELEASE;)", "(RIVA)", "(RTX)", "(RX)", "(Radeon\\.?)", "(Rage)", "(RemoteFX)",
    "(Renderer)", "(Renoir)", "(Rogue)", "(Royal)", "(SAPPHIRE)", "(SERIES)", "(SGX)",
    "(SKL)", "(SUMO)", "(SUPER)", "(Super)", "(SW)", "(Sample)", "(Sandybridge)",
    "(Sapphire)", "(SciTech)", "(Secondary)", "(Series)", "(Skylake)", "(Software)", "(Springdale)", "(SVGA3D;)",
    "(SwiftShader)", "(TCL)", "(TE)", "(TITAN)", "(TM)", "(TNT)", "(TURBO)",
    "(Tegra)", "(Tencent)", "(Tesla)", "(Ti)", "(TitaniumGL)", "(Trail)", "(Translator)",
    "(TurboCache)", "(UHD)", "(UnKnow)", "(Unknown)", "(V)", "(V3D-5[13]0)", "(VGA)",
    "(VGP)", "(VGPLite)", "(VIA)", "(VII)", "(VISIONTEK)", "(VR)", "(Vega)",
    "(VideoCore)", "(Vivante)", "(WDDM)", "(WX)", "(Wildcat)", "(Windows)", "(With)", "(X)",
    "(XGL)", "(XP)", "(XPRESS)", "(XT)", "(Xabre)", "(Xpress)", "(Xtasy)", "(and)",
    "(android)", "(bit)", "(bits)", "(board)", "(build:)", "(chipset:)", "(core)", "(device)",
    "(for)", "(fragment)", "(fused)", "(http:)", "(lit)", "(llvmpipe)", "(mutex:)", "(nForce)",
    "(on)", "(pipe)", "(primeos)", "(program)", "(series)", "(softpipe)", "(unknown)", "(using)",
    "(with)", "(yiwanGames)"
  ).joinToString("|")

  // Names with numbers or vendor-style codes are matched by a separate pattern
  val numbersWithLettersRegex = "(\\d{1,4})|(\\d{1,4}[A-Zv]{1,2})|([A-Z]{1,2}\\d{3,4}[A-Z]{1,3}2?)|([A-Zeon]{1,3}\\d{1,5}(X2)?)|((EMGD)?v?\\d\\.\\d{1,2}(\\.\\d{1,3})?)|(x86_64)|(x64)|(A[0-9]{1,2}X)|(eg1\\.(2x)?((medium)|(x?large)))"

  // resulting regex: '((word1|word2|...|numbersWithLettersRegex)[ -,()]+)*(word1|word2|...|numbersWithLettersRegex)([ -,()]+)?'
  return "((${words}|${numbersWithLettersRegex})" +
    "[ \\-,()]+" +            // separator between words and numbers
    ")*" +                    // iterate 0 or many times over current pattern
    "(${words}|${numbersWithLettersRegex})" +  // match the last word or number
    "([ \\-,()]+)?"           // optionally match a trailing separator
}

/**
 * Reads the whole file into memory and scans each line for every renderer vendor="..." name="..."
 * pair. The lazy groups stop at the first closing quote, so one line can give several cards.
 */
private fun extractVideoCardsList(path: String): List<VideoCard> {
  val lines = File(path).readLines()
  return lines.flatMap { line -> Regex("renderer vendor=\\\"(.*?)\\\" name=\\\"(.*?)\\\"").findAll(line).mapNotNull { match ->
    if (match.groups.size > 2) {
      // Group 1 is the vendor text and group 2 is the name text. Both groups take part in every
      // match, so the non-null assertions hold.
      val vendor = match.groups[1]!!.value
      val model = match.groups[2]!!.value

      VideoCard(vendor, model)
    } else null
    }
  }
}

// Builds the video card list from the glview XML databases
private fun extractVideocardsListFromXml() {
  // Relative paths, resolved against the process working directory.
  val vkDatabaseXml = "glview/vkdatabase.xml"
  val glDatabaseXml = "glview/gldatabase.xml"

  val vkVideoCards = extractVideoCardsList(vkDatabaseXml)
  val glVideoCards = extractVideoCardsList(glDatabaseXml)

  val models = (vkVideoCards + glVideoCards).map { it.model }
  // Keeps only the model names. Blank names are dropped, duplicates are merged by toSet, and the
  // result is sorted so the output is stable across runs.
  val videocards = models.filter { !it.isBlank() }.toSet().sorted()
  println("Count: ${videocards.size}")

  val output = File("fleet/elnovia/windowManagement/impl/resources/videocards.txt")
  // Deletes the old list first, then rewrites it as UTF-8 through an 8 KiB buffer. The use block
  // closes the writer, which flushes the buffer.
  output.delete()
  PrintWriter(
    BufferedWriter(
      output.outputStream().writer(Charsets.UTF_8), 8 * 1024
    )
  ).use { fw ->
    videocards.forEach {
      fw.println(it)
    }
  }
}

/**
 * Prints each line of the list that the pattern cannot match from start to end; silence means
 * every name passed. An empty line is always printed, because the pattern needs at least one
 * token.
 */
fun verifyRegex() {
  val videocards = File("fleet/elnovia/windowManagement/extensions/resources/videocards.txt").readLines()
  val r = videocardRegex()
  videocards.forEach { videocard ->
    val m = r.toRegex().matchEntire(videocard)
    if (m == null) println(videocard)
  }
}

/**
 * Runs only the check; the XML list rebuild is not called from here.
 */
fun main() {
  verifyRegex()
}
