// Stand-in for the platform window system: a screen with the values it is made with.
package standin.windowsystem

import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.Screen
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.ScreenPropertyKeys
import elnovia.windowManagement.extensions.implement

class StandInScreen(val name: String, val size: Size, val position: Point, val refreshRate: Int) :
    StandInHolder<Screen>(), Screen {
    override val properties = FleetUtilPropertyHolder<Screen> {
        implement(ScreenPropertyKeys.Name) { name }
        implement(ScreenPropertyKeys.Size) { size }
        implement(ScreenPropertyKeys.Position) { position }
        implement(ScreenPropertyKeys.RefreshRate) { refreshRate }
    }
    override val commands: CommandExecutor<Screen> = FleetUtilCommandExecutor {}
}
