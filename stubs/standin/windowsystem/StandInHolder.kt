// Stand-in for the platform window system, which is not rebuilt: a plain, in-memory window manager,
// windows, screens and clipboard, built on the project's own FleetUtilPropertyHolder and
// FleetUtilCommandExecutor as a real window system would be.
package standin.windowsystem

import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder

/** Hands properties and commands on to the FleetUtil implementations a subclass builds. */
abstract class StandInHolder<HolderType : Any> : PropertyHolder<HolderType>, CommandExecutor<HolderType> {
    protected abstract val properties: FleetUtilPropertyHolder<HolderType>
    protected abstract val commands: CommandExecutor<HolderType>

    override fun <ValueType> get(propertyKey: PropertyKey<ValueType, HolderType>) = properties.get(propertyKey)

    override fun <ValueType> set(propertyKey: PropertyHolder.WritablePropertyKey<ValueType, HolderType>, value: ValueType) =
        properties.set(propertyKey, value)

    override fun <ValueType> subscribeToProperty(propertyKey: PropertyKey<ValueType, HolderType>, handleUpdatedValue: (ValueType) -> Unit) =
        properties.subscribeToProperty(propertyKey, handleUpdatedValue)

    override fun <ParameterType, ReturnType> execute(
        command: CommandExecutor.Command<ParameterType, ReturnType, HolderType>,
        argument: ParameterType,
    ) = commands.execute(command, argument)
}
