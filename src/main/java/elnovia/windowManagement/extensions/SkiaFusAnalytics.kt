package elnovia.windowManagement.extensions

import com.jetbrains.fus.reporting.schema.EventFields
import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.fus.reporting.schema.FieldListDescription

import fleet.dock.connectors.FieldValue
import fleet.dock.connectors.logVararg
import fleet.reporting.fus.api.FusApi

import org.jetbrains.skiko.ExperimentalSkikoApi
import org.jetbrains.skiko.GraphicsApi
import org.jetbrains.skiko.OS
import org.jetbrains.skiko.SkiaLayerAnalytics

/**
 * Each window gets its own instance; windowId is sent with every event so events from different
 * windows can be told apart.
 */
@ExperimentalSkikoApi
class SkiaFusAnalytics(val windowId: Long, val fusApi: FusApi?) : SkiaLayerAnalytics {
    override fun device(skikoVersion: String, os: OS, api: GraphicsApi, deviceName: String?): SkiaLayerAnalytics.DeviceAnalytics {
        // The four callbacks send the same five fields and differ only in the event, so the device
        // context stays attached to each stage.
        return object: SkiaLayerAnalytics.DeviceAnalytics {
            override fun init() {
                logger.info { "Device init [windowId: $windowId os: ${os.id} skikoVersion: $skikoVersion graphicsApi: ${api.id} deviceName: $deviceName]" }
                // With no FusApi or no event logger only the local log line is written; the call
                // is skipped, never failed.
                fusApi?.eventLogger?.also {
                    // The null deviceName becomes "unknown device" so the event still carries the
                    // field; that text is still checked by the "videocards" rule.
                    logVararg(deviceInit, it, null, FieldValue(windowIdField, windowId),
                        FieldValue(osField, os.id),
                        FieldValue(skikoVersionField, skikoVersion),
                        FieldValue(graphicsApiField, api.id),
                        FieldValue(deviceNameField, deviceName ?: "unknown device"))
                }
            }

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

    override fun renderer(skikoVersion: String, os: OS, api: GraphicsApi): SkiaLayerAnalytics.RendererAnalytics {
        return object: SkiaLayerAnalytics.RendererAnalytics {
            override fun init() {
                logger.info { "Renderer init [windowId: $windowId os: ${os.id} skikoVersion: $skikoVersion grapicsApi: ${api.id}]" }
                // Renderer events carry no device name because the device is not yet known when
                // renderer() is called.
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
        class SkikoRendererEventFields : FieldListDescription() {
            init {
                field(windowIdField)
                field(osField)
                field(skikoVersionField)
                field(graphicsApiField)
            }
        }

        /**
         * Same four fields as the renderer events plus deviceName; device events must pass all
         * five FieldValues.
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
         * Declared before the registerEvent calls because companion initializers run top to
         * bottom; the field-list lambdas read these vals, so placing them after the events could
         * hand them nulls.
         */
        val windowIdField = EventFields.Long("windowId")
        /**
         * The allowed values come from the OS enum ids, so an id that logVararg sends for this
         * field is always one of the listed strings.
         */
        val osField = EventFields.String("os", OS.values().map { it.id })
        /**
         * The second argument names a regexp rule by id, not a pattern; "version" is resolved by
         * the reporting schema.
         */
        val skikoVersionField = EventFields.StringValidatedByRegexp("skikoVersion", "version")
        /**
         * Restricted to GraphicsApi ids in the same way as the os field, so adding an enum
         * constant extends the accepted set.
         */
        val graphicsApiField = EventFields.String("graphicsAPI", GraphicsApi.values().map { it.id })
        val deviceNameField = EventFields.StringValidatedByRegexp("deviceName", "videocards")

        /**
         * Every event below shares this group, so adding, renaming or changing the fields of an
         * event changes the group's schema, which is tied to this version number.
         */
        val eventGroup = EventLogGroup("fleet.skiko", 1, EventLogGroup.Type.COUNTER)

        private val rendererInit = eventGroup.registerEvent("renderer.init") { SkikoRendererEventFields() }
        private val rendererDeviceChosen = eventGroup.registerEvent("renderer.device.chosen") { SkikoRendererEventFields() }

        private val deviceInit = eventGroup.registerEvent("device.init") { SkikoDeviceEventFields() }
        private val deviceContextInit = eventGroup.registerEvent("device.context.init") { SkikoDeviceEventFields() }
        private val deviceBeforeFirstFrameRender = eventGroup.registerEvent("device.before.first.frame.render") { SkikoDeviceEventFields() }
        private val deviceAfterFirstFrameRender = eventGroup.registerEvent("device.after.first.frame.render") { SkikoDeviceEventFields() }

    }

}
