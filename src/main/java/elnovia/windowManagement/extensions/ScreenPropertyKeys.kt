/*
 * Defines the string-named, read-only property keys that the Screen extension getters pass to
 * Screen.get to read typed values.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.Screen
import elnovia.windowManagement.api.Size

object ScreenPropertyKeys {
  val Name = Screen.ReadonlyPropertyKey<String>("Name")
  val Size = Screen.ReadonlyPropertyKey<Size>("Size")
  val Position = Screen.ReadonlyPropertyKey<Point>("Position")
  val RefreshRate = Screen.ReadonlyPropertyKey<Int>("RefreshRate")
}
