/*
 * Gives typed read access to the property maps carried by window and application events, and
 * supplies factory functions that build the non-window events. Each accessor reads one declared
 * key from the event's properties and force-unwraps it, so the key must have been set when the
 * event was built. The factories all go through buildEvent, which hands a fresh empty map to a
 * builder block that sets the keys the matching accessors later read.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.Key
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.api.MouseButton
import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.api.Theme

/**
 * Every window event must carry the windowId key; the getter throws NullPointerException if it is
 * missing.
 */
val Event<out WindowEvent>.windowId: Long get() = properties[WindowEvent.WindowId]!!

val Event<WindowEvent.VisibilityChanged>.visible: Boolean get() = properties[WindowEvent.VisibilityChanged.Visibility]!!

/**
 * Moved and CursorMoved both declare a Point-valued position on the same erased receiver type
 * Event, so without a distinct JVM getter name the two would clash on the JVM.
 */
@get:JvmName("getWindowMovedPosition")
val Event<WindowEvent.Moved>.position: Point get() = properties[WindowEvent.Moved.Position]!!

val Event<WindowEvent.Resized>.size: Size get() = properties[WindowEvent.Resized.Size]!!

val Event<WindowEvent.Resized>.contentSize: Size get() = properties[WindowEvent.Resized.ContentSize]!!

val Event<WindowEvent.Resized>.maximized: Boolean get() = properties[WindowEvent.Resized.Maximized]!!

/**
 * Renamed for the same reason as the moved position: the OpenFilesRequest files accessor below has
 * the same erased receiver and return type.
 */
@get:JvmName("getWindowDroppedFilesFiles")
val Event<WindowEvent.DroppedFiles>.files: List<String> get() = properties[WindowEvent.DroppedFiles.Files]!!

val Event<WindowEvent.FocusChanged>.focused: Boolean get() = properties[WindowEvent.FocusChanged.Focused]!!

val Event<WindowEvent.FullScreenChanged>.fullScreen: Boolean get() = properties[WindowEvent.FullScreenChanged.FullScreen]!!

val Event<WindowEvent.KeyboardInput>.key: Key get() = properties[WindowEvent.KeyboardInput.Key]!!

/**
 * This and the MouseInput state both return ElementState on receiver Event, so one needs its own
 * JVM name. The ModifiersChanged state returns a different type and keeps the default.
 */
@get:JvmName("getWindowKeyboardInputState")
val Event<WindowEvent.KeyboardInput>.state: ElementState get() = properties[WindowEvent.KeyboardInput.State]!!

/**
 * The stored value is an Optional that must itself be present in the map. An empty Optional maps
 * to null and a present one, for example holding 97, maps to 97.
 */
val Event<WindowEvent.KeyboardInput>.codePoint: Int? get() = properties[WindowEvent.KeyboardInput.CodePoint]!!.let { if (it.isPresent) it.get() else null }

val Event<WindowEvent.KeyTyped>.codePoint: Int get() = properties[WindowEvent.KeyTyped.CodePoint]!!

val Event<WindowEvent.ModifiersChanged>.state: ModifiersState get() = properties[WindowEvent.ModifiersChanged.State]!!

val Event<WindowEvent.CursorMoved>.position: Point get() = properties[WindowEvent.CursorMoved.Position]!!

/**
 * Same unwrapping as the keyboard code point: the key must exist, but an empty Optional yields a
 * null position.
 */
val Event<WindowEvent.CursorMoved>.screenRelativePosition: Point? get() = properties[WindowEvent.CursorMoved.ScreenRelativePosition]!!.let { if (it.isPresent) it.get() else null }

val Event<WindowEvent.MouseWheelTurned>.delta: Point get() = properties[WindowEvent.MouseWheelTurned.Delta]!!

val Event<WindowEvent.MouseInput>.state: ElementState get() = properties[WindowEvent.MouseInput.State]!!

val Event<WindowEvent.MouseInput>.button: MouseButton get() = properties[WindowEvent.MouseInput.Button]!!

val Event<WindowEvent.TouchpadPressure>.pressure: Float get() = properties[WindowEvent.TouchpadPressure.Pressure]!!

val Event<WindowEvent.TouchpadPressure>.stage: Long get() = properties[WindowEvent.TouchpadPressure.Stage]!!

val Event<WindowEvent.ScaleFactorChanged>.scaleFactor: Double get() = properties[WindowEvent.ScaleFactorChanged.ScaleFactor]!!

val Event<WindowEvent.ScaleFactorChanged>.innerSize: Size get() = properties[WindowEvent.ScaleFactorChanged.InnerSize]!!

val Event<WindowEvent.ThemeChanged>.theme: Theme get() = properties[WindowEvent.ThemeChanged.Theme]!!

/**
 * Sets exactly the key that the files accessor for OpenFilesRequest reads, so events built here
 * satisfy its non-null assertion.
 */
fun openFilesRequest(files: List<String>): Event<OpenFilesRequest> = buildEvent(OpenFilesRequest) {
    set(OpenFilesRequest.files, files)
}

val Event<OpenFilesRequest>.files: List<String>
    get() = properties[OpenFilesRequest.files]!!

fun openUrlsRequest(urls: List<String>): Event<OpenUrlsRequest> = buildEvent(OpenUrlsRequest) {
    set(OpenUrlsRequest.urls, urls)
}

val Event<OpenUrlsRequest>.urls: List<String>
    get() = properties[OpenUrlsRequest.urls]!!

fun displayConfigurationChanged(): Event<DisplayConfigurationChanged> = buildEvent(DisplayConfigurationChanged)

fun quit(): Event<Quit> = buildEvent(Quit)

/**
 * Stores both the cookie and the lambda, so the cookie and lambda accessors below can read either
 * one from an event built here.
 */
fun userEvent(cookie: Long, lambda: () -> Unit): Event<UserEvent> = buildEvent(UserEvent) {
    set(UserEvent.cookie, cookie)
    set(UserEvent.lambda, lambda)
}

val Event<UserEvent>.cookie: Long
    get() = properties[UserEvent.cookie]!!

val Event<UserEvent>.lambda: () -> Unit
    get() = properties[UserEvent.lambda]!!

fun eventsCleared(): Event<EventsCleared> = buildEvent(EventsCleared)

fun eventLoopStarted(): Event<EventLoopStarted> = buildEvent(EventLoopStarted)

// Creates an event of the declared type whose properties are filled in by the builder.
fun <EventType : Any> buildEvent(
    declaration: Event.Declaration<in EventType>,
    propertyMapBuilder: MutableBoundedOpenPropertyMap<EventType, Any>.() -> Unit = {}
): Event<EventType> {
    val identifier = declaration.identifier
    // Each call makes a new empty map and applies the builder to it. With the default no-op
    // builder, as in quit, the event carries no properties.
    return Event(
        identifier,
        MutableBoundedOpenPropertyMap.empty<EventType, Any>().apply(propertyMapBuilder)
    )
}
