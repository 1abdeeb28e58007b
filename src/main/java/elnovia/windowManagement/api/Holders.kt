/*
 * Declares the objects reached through the window system. The window manager, windows, screens and
 * the clipboard are each a property holder and a command executor typed by themselves, and text
 * input is a command executor only. Each nests its own key and command classes, whose holder type
 * argument is its own interface, so a window key fits a window's get, set or execute but not a
 * screen's.
 */
package elnovia.windowManagement.api

interface WindowManager : PropertyHolder<WindowManager>, CommandExecutor<WindowManager> {
    /**
     * As data classes, two keys of one class with the same name are equal and hash alike.
     */
    data class ReadonlyPropertyKey<ValueType>(val name: String) : PropertyHolder.ReadonlyPropertyKey<ValueType, WindowManager>
    data class WritablePropertyKey<ValueType>(val name: String) : PropertyHolder.WritablePropertyKey<ValueType, WindowManager>
    data class Command<ParameterType, ReturnType>(val name: String) : CommandExecutor.Command<ParameterType, ReturnType, WindowManager>
}

interface Window : PropertyHolder<Window>, CommandExecutor<Window> {
    /**
     * Window events name their window by this id, as in the first argument of every WindowEvent
     * factory.
     */
    val windowId: Long

    data class ReadonlyPropertyKey<ValueType>(val name: String) : PropertyHolder.ReadonlyPropertyKey<ValueType, Window>
    data class WritablePropertyKey<ValueType>(val name: String) : PropertyHolder.WritablePropertyKey<ValueType, Window>
    data class Command<ParameterType, ReturnType>(val name: String) : CommandExecutor.Command<ParameterType, ReturnType, Window>
}

interface Screen : PropertyHolder<Screen>, CommandExecutor<Screen> {
    /**
     * Screens declare only a read-only key class, and set takes a writable key, so these keys can
     * be read and watched but not written.
     */
    data class ReadonlyPropertyKey<ValueType>(val name: String) : PropertyHolder.ReadonlyPropertyKey<ValueType, Screen>
}

interface Clipboard : PropertyHolder<Clipboard>, CommandExecutor<Clipboard> {
    data class ReadonlyPropertyKey<ValueType>(val name: String) : PropertyHolder.ReadonlyPropertyKey<ValueType, Clipboard>
    data class Command<ParameterType, ReturnType>(val name: String) : CommandExecutor.Command<ParameterType, ReturnType, Clipboard>
}

/**
 * The text field that input methods write into; the caller implements it.
 */
interface TextInputOperations : CommandExecutor<TextInputOperations> {
    data class Command<ParameterType, ReturnType>(val name: String) :
        CommandExecutor.Command<ParameterType, ReturnType, TextInputOperations>
}
