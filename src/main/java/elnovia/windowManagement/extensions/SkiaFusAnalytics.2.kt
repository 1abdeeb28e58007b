package elnovia.windowManagement.extensions

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

import java.io.BufferedWriter
import java.io.File
import java.io.PrintWriter

import org.jetbrains.skiko.ExperimentalSkikoApi
import org.jetbrains.skiko.GraphicsApi

@ExperimentalSkikoApi
private val logger: KLogger = KLoggers.logger(SkiaFusAnalytics::class)

/**
 * This when is an expression, so it must be exhaustive. A new GraphicsApi constant stops
 * compilation until it gets an id here.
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

/**
 * Contains a space, so it is listed as its own alternative and matches as a single token.
 */
private const val UNKNOWN_DEVICE = "unknown device"

/**
 * Builds the pattern that must match a whole model name, token by token. For example, "NVIDIA
 * GeForce GTX 1060" matches as NVIDIA, GeForce and GTX from the word list, then 1060 through
 * \d{1,4}, with spaces as separators.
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

private fun extractVideoCardsList(path: String): List<VideoCard> {
  val lines = File(path).readLines()
  // The lazy (.*?) groups stop at the first closing quote, so findAll can yield several
  // vendor/name pairs from one line.
  return lines.flatMap { line -> Regex("renderer vendor=\\\"(.*?)\\\" name=\\\"(.*?)\\\"").findAll(line).mapNotNull { match ->
    if (match.groups.size > 2) {
      val vendor = match.groups[1]!!.value
      val model = match.groups[2]!!.value

      VideoCard(vendor, model)
    } else null
    }
  }.toList()
}

// Builds the video card list from the glview XML databases
private fun extractVideocardsListFromXml() {
  val vkDatabaseXml = "glview/vkdatabase.xml"
  val glDatabaseXml = "glview/gldatabase.xml"

  val vc1 = extractVideoCardsList(vkDatabaseXml)
  val vc2 = extractVideoCardsList(glDatabaseXml)

  val vc = (vc1 + vc2).toList()
  val models = vc.map { it.model }
  // Blank names are dropped and duplicates removed. Sorting keeps the output file in the same
  // order on every run.
  val videcards = models.filter { !it.isBlank() }.toSet().sorted()
  println("Count: ${videcards.size}")

  val output = File("fleet/elnovia/windowManagement/impl/resources/videocards.txt")
  // The file is deleted first, so a name from an earlier run never survives.
  output.delete()
  // use closes the writer, which flushes the 8 KiB buffer. Without it the last lines could be
  // lost.
  PrintWriter(
    BufferedWriter(
      output.outputStream().writer(Charsets.UTF_8), 8 * 1024
    )
  ).use { fw ->
    videcards.forEach {
      fw.println(it)
    }
  }
}

fun verifyRegex() {
  val videocards = File("fleet/elnovia/windowManagement/extensions/resources/videocards.txt").readLines()
  val r = videocardRegex()
  videocards.forEach { videocard ->
    val m = r.toRegex().matchEntire(videocard)
    // Prints only names the pattern rejects, so empty output means every listed card is covered.
    if (m == null) println(videocard)
  }
}

fun main() {
  verifyRegex()
}
