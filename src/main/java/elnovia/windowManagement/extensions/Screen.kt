/*
 * Exposes a screen's name, size, position and refresh rate as non-null properties, each read
 * through its ScreenPropertyKeys key.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.Screen
import elnovia.windowManagement.api.Size

val Screen.name: String
  get() {
    // Throws NullPointerException when no name value is stored; each getter below behaves the same
    // way for its own key.
    return get(ScreenPropertyKeys.Name)!!
  }

val Screen.size: Size
  get() {
    return get(ScreenPropertyKeys.Size)!!
  }

val Screen.position: Point
  get() {
    return get(ScreenPropertyKeys.Position)!!
  }

val Screen.refreshRate: Int
  get() {
    return get(ScreenPropertyKeys.RefreshRate)!!
  }

/**
 * Lets commands that take no input run without passing Unit explicitly.
 */
private fun <ReturnType: Any> Screen.execute(command: CommandExecutor.Command<Unit, ReturnType, in Screen>): Result<ReturnType> {
  return this.execute(command, Unit)
}
