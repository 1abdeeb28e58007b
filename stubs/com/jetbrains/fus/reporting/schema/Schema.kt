// Stand-in for the usage-statistics schema (com.jetbrains.fus.reporting.schema), which is not served
// by any registry: event groups, their registered events and the fields each event lists.
package com.jetbrains.fus.reporting.schema

/** A field of an event; [allowedValues], when given, are the only values a String field takes. */
class EventField<T>(val name: String, val allowedValues: List<String>? = null)

object EventFields {
    fun Long(name: String): EventField<Long> = EventField(name)

    fun String(name: String, allowedValues: List<String>): EventField<String> = EventField(name, allowedValues)

    /** The rule is resolved by the reporting service; the stand-in keeps only its id. */
    fun StringValidatedByRegexp(name: String, ruleId: String): EventField<String> = EventField(name)
}

open class FieldListDescription {
    val fields = mutableListOf<EventField<*>>()

    fun field(eventField: EventField<*>) {
        fields += eventField
    }
}

class EventId(val group: EventLogGroup, val eventId: String, val fields: List<EventField<*>>)

class EventLogGroup(val id: String, val version: Int, val type: Type) {
    enum class Type { COUNTER }

    fun registerEvent(eventId: String, fields: () -> FieldListDescription): EventId =
        EventId(this, eventId, fields().fields.toList())
}
