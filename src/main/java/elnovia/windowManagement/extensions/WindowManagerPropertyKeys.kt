/*
 * Declares the typed keys that the WindowManager extension accessors use to read and write manager
 * properties. Readonly keys are only read, while writable keys can also be set. Keys whose value
 * may be absent hold an Optional, which the accessors convert to and from Kotlin nullable types.
 */
package elnovia.windowManagement.extensions

import java.util.Optional

import elnovia.windowManagement.api.ApplicationMenu
import elnovia.windowManagement.api.Clipboard
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.Screen
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.WindowManager

object WindowManagerPropertyKeys {
    val Screens = WindowManager.ReadonlyPropertyKey<Iterable<Screen>>("Screens")

    val Windows = WindowManager.ReadonlyPropertyKey<Iterable<Window>>("Windows")

    val Menu = WindowManager.WritablePropertyKey<Optional<ApplicationMenu>>("Menu")

    val Clipboard = WindowManager.ReadonlyPropertyKey<Clipboard>("Clipboard")

    val DockIconPath = WindowManager.WritablePropertyKey<Optional<String>>("DockIconPath")

    val DockBadge = WindowManager.WritablePropertyKey<Optional<String>>("DockBadge")

    val DockProgress = WindowManager.WritablePropertyKey<Optional<Double>>("DockProgress")

    val UseModifiedKeyIdentifiers = WindowManager.WritablePropertyKey<Boolean>("UseModifiedKeyIdentifiers")

    /**
     * The value is a function stored directly rather than in an Optional, so this key always
     * carries a predicate.
     */
    val ShouldBeepForUnhandledEvent =
        WindowManager.WritablePropertyKey<(Event<out WindowEvent>) -> Boolean>("ShouldBeepForUnhandledEvent")
}
