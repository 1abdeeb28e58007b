/*
 * Reads os.name and os.arch once, on first use, and derives operating-system and
 * processor-architecture flags by prefix or exact match.
 */
package elnovia.windowManagement.extensions

object Platform {
    val OS_NAME: String = System.getProperty("os.name")

    private val osNameToLower = OS_NAME.toLowerCase()

    val isWindows = osNameToLower.startsWith("windows")

    val isMac = osNameToLower.startsWith("mac")

    val isLinux = osNameToLower.startsWith("linux")

    /**
     * Any name not starting with "windows" counts as Unix.
     */
    val isUnix = !isWindows

    val archName = System.getProperty("os.arch")

    val isAarch64 = archName ==  "aarch64"

    val isx86_64 = archName in arrayOf("x86_64", "amd64")
}
