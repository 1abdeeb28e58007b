// Stand-in for the renderer's host types (org.jetbrains.skiko), which are not rebuilt: the graphics
// APIs, operating systems and the analytics callbacks a renderer calls as it starts drawing.
package org.jetbrains.skiko

annotation class ExperimentalSkikoApi

enum class GraphicsApi { UNKNOWN, SOFTWARE_FAST, SOFTWARE_COMPAT, OPENGL, DIRECT3D, VULKAN, METAL, WEBGL }

enum class OS(val id: String) { Linux("linux"), Windows("windows"), MacOS("macos") }

interface SkiaLayerAnalytics {
    fun renderer(skikoVersion: String, os: OS, api: GraphicsApi): RendererAnalytics

    fun device(skikoVersion: String, os: OS, api: GraphicsApi, deviceName: String?): DeviceAnalytics

    interface RendererAnalytics {
        fun init()
        fun deviceChosen()
    }

    interface DeviceAnalytics {
        fun init()
        fun contextInit()
        fun beforeFirstFrameRender()
        fun afterFirstFrameRender()
    }
}
