/*
 * Queues font file paths from any thread and later registers each one as a TrueType font with the
 * local AWT graphics environment when lazyLoadFonts drains the queue. loadAwtFont only enqueues,
 * so a font is not usable until lazyLoadFonts runs.
 */
package elnovia.windowManagement.extensions

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import java.awt.Font
import java.awt.FontFormatException
import java.awt.GraphicsEnvironment
import java.io.IOException
import java.nio.file.FileSystems
import java.util.concurrent.ConcurrentLinkedQueue

internal object AwtFonts {
  val logger: KLogger = KLoggers.logger(AwtFonts::class)

  private val awtFontsToLazyLoad = ConcurrentLinkedQueue<String>()

  fun loadAwtFont(path: String) {
    awtFontsToLazyLoad.add(path)
  }

  fun lazyLoadFonts() {
    while (awtFontsToLazyLoad.isNotEmpty()) {
      val path = awtFontsToLazyLoad.remove()
      try {
        val fnt = Font.createFont(Font.TRUETYPE_FONT, FileSystems.getDefault().getPath(path).toFile())
        val ge = GraphicsEnvironment.getLocalGraphicsEnvironment()
        ge.registerFont(fnt)
      }
      catch (e: FontFormatException) {
        // A file that cannot be read or parsed is logged and skipped, so the rest of the queue
        // still loads.
        logger.warn(e)
      }
      catch (e: IOException) {
        logger.warn(e)
      }
    }
  }
}
