package elnovia.windowManagement.extensions

import java.nio.file.Path
import kotlinx.coroutines.runBlocking

/** Runs one OS integration job in a JVM of its own, so that each run reads its own HOME and XDG folders. */
object OsUtilProbe {
    @JvmStatic
    fun main(args: Array<String>) = runBlocking {
        // The first argument picks the job; "show" also needs a path and a Boolean, and an unknown
        // job does nothing.
        when (args[0]) {
            "name" -> println(OsUtil.getFileManagerName())
            "show" -> OsUtil.showFile(Path.of(args[1]), args[2].toBoolean())
            "install" -> OsUtil.installProtocolHandler()
            "platform" -> println(listOf(Platform.isWindows, Platform.isMac, Platform.isLinux, Platform.isUnix, Platform.isAarch64, Platform.isx86_64))
        }
    }
}
