// Stand-in for the usage-statistics service (fleet.reporting.fus.api), which is not rebuilt: its
// event logger records each event with its field values, in memory, where a caller can read them.
package fleet.reporting.fus.api

import com.jetbrains.fus.reporting.schema.EventId

class FusApi(val eventLogger: FusEventLogger?)

class FusEventLogger {
    val recorded = mutableListOf<Pair<EventId, Map<String, Any?>>>()

    fun log(event: EventId, values: Map<String, Any?>) {
        recorded += event to values
    }
}
