// Stand-in for the usage-statistics connector (fleet.dock.connectors), which is not served by any
// registry: checks each value against the event's fields and hands it on to the event logger.
package fleet.dock.connectors

import com.jetbrains.fus.reporting.schema.EventField
import com.jetbrains.fus.reporting.schema.EventId
import fleet.reporting.fus.api.FusEventLogger

class FieldValue<T>(val field: EventField<T>, val value: T)

fun logVararg(event: EventId, eventLogger: FusEventLogger, context: Any?, vararg values: FieldValue<*>) {
    values.forEach {
        require(it.field in event.fields) { "Field ${it.field.name} is not a field of ${event.eventId}" }
        require(it.field.allowedValues?.contains(it.value) ?: true) { "Value ${it.value} is not allowed for ${it.field.name}" }
    }
    eventLogger.log(event, values.associate { it.field.name to it.value })
}
