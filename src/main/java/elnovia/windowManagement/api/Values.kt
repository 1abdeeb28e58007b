/*
 * Plain values that travel through properties, events, menus and the clipboard. Most are data
 * classes compared by their fields, while ApplicationMenuItem, ClipboardEntry and ClipboardContent
 * compare by identity. The empty companions on Key, ModifierKey and ModifiersState give extensions
 * such as Key.valueOf and ModifiersState.SHIFT_ONLY a place to hang.
 */
package elnovia.windowManagement.api

data class Point(val x: Float, val y: Float)

data class Size(val width: Float, val height: Float)

data class Rectangle(val origin: Point, val size: Size)

data class Theme(val name: String)

data class Cursor(val name: String)

data class TextSegmentGranularity(val name: String)

/** Replaces the window's own decoration; the areas tell the window system what each region does. */
data class CustomDecoration(val hitTestAreas: List<Pair<Rectangle, AreaType>>) {
    data class AreaType(val name: String)
}

data class Key(val identifier: String, val classifications: Set<Classification>) {
    data class Classification(val name: String)

    companion object
}

data class ModifierKey(val identifier: String) {
    companion object
}

data class ModifiersState(val keys: Set<ModifierKey>) {
    /**
     * This checks membership only, so a state holding Control and Shift still has Control.
     */
    fun has(key: ModifierKey) = key in keys

    companion object
}

enum class ElementState { Pressed, Released }

enum class MouseButton { Left, Right, Middle }

data class Keystroke(val key: Key, val modifiers: ModifiersState)

typealias Callback = () -> Unit

data class ApplicationMenu(val items: List<ApplicationMenuItem<*>>)

class ApplicationMenuItem<ItemType>(val identifier: Identifier, val properties: BoundedOpenPropertyMap<ItemType, Any>) {
    data class Identifier(val name: String)

    open class Declaration<ItemType>(val identifier: Identifier) {
        /**
         * Lets a declaration's body write PropertyKey<T>("name"). The declaration's identifier is
         * not part of the key, so same-named keys of two declarations are equal.
         */
        @Suppress("FunctionName")
        fun <ValueType> PropertyKey(name: String) = ApplicationMenuItem.PropertyKey<ValueType>(name)
    }

    /**
     * The holder type Any? with the contravariant parameter makes this key a PropertyKey<V,
     * ItemType> for every ItemType, so it indexes any item's properties.
     */
    data class PropertyKey<ValueType>(val name: String) : elnovia.windowManagement.api.PropertyKey<ValueType, Any?>
}

/** A clipboard data format, known by its MIME type. */
data class ClipboardFormat<T>(val mimeType: String)

class ClipboardEntry<T>(val format: ClipboardFormat<T>, val value: T?)

class ClipboardContent(val entries: List<ClipboardEntry<*>>) {
    /**
     * Returns the value of the first entry with an equal format, that is, the same MIME type, so a
     * later duplicate is never seen. It gives null both when nothing matches and when the match
     * holds null. The unchecked cast relies on each entry's value having its format's type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getForFormat(format: ClipboardFormat<T>): T? = entries.firstOrNull { it.format == format }?.value as T?
}
