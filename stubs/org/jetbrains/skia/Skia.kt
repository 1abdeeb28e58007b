// Stand-in for the renderer's drawing types (org.jetbrains.skia), which are not rebuilt: plain values
// with a size, enough for the project's code to run.
package org.jetbrains.skia

data class Color4f(val r: Float, val g: Float, val b: Float, val a: Float)

data class Rect(val left: Float, val top: Float, val right: Float, val bottom: Float)

/** What is painted on it is not kept; it only has the size of the surface. */
class Canvas(val width: Int, val height: Int)

class Image(val width: Int, val height: Int)

class Picture(val cullRect: Rect)
