// Stand-in for the fleet.util.logging package, which is not served by any registry: a thin logger
// over java.util.logging. Only the members the project calls.
package fleet.util.logging

import java.util.logging.Level
import java.util.logging.Logger
import kotlin.reflect.KClass

class KLogger(private val logger: Logger) {
    val isInfoEnabled: Boolean get() = logger.isLoggable(Level.INFO)
    val isWarnEnabled: Boolean get() = logger.isLoggable(Level.WARNING)
    val isErrorEnabled: Boolean get() = logger.isLoggable(Level.SEVERE)

    fun info(message: () -> String) {
        if (isInfoEnabled) logger.info(message())
    }

    fun info(message: String) = logger.info(message)

    fun warn(message: String) = logger.warning(message)

    fun warn(throwable: Throwable) = logger.log(Level.WARNING, throwable.toString(), throwable)

    fun error(message: String) = logger.severe(message)

    fun error(throwable: Throwable, message: String) = logger.log(Level.SEVERE, message, throwable)
}

object KLoggers {
    fun logger(owner: KClass<*>): KLogger = KLogger(Logger.getLogger(owner.java.name))
}
