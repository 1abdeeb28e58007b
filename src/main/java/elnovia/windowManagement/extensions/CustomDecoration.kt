/*
 * Builds the default hit-test layout: one title-bar area starting at the origin, with infinite
 * width and the given height.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.CustomDecoration
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.Rectangle
import elnovia.windowManagement.api.Size

fun defaultCustomDecorationHitTestAreas(height: Float): List<Pair<Rectangle, CustomDecoration.AreaType>> =
    listOf(
        Rectangle(Point(0f, 0f), Size(Float.POSITIVE_INFINITY, height))
                to CustomDecorationAreaTypes.titleBar
    )
