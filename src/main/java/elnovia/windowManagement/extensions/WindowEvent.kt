/*
 * Defines the set of window event kinds, the typed property keys each kind carries, and factory
 * functions that build concrete events from plain arguments. Each nested object is both an
 * Event.Declaration for one event kind, named through subtypeIdentifier, and a member of the
 * sealed WindowEvent family. Because the family is sealed, a when expression over WindowEvent can
 * cover every kind without an else branch. The companion is the Event.Supertype for the family. It
 * owns the WindowId key, which every factory sets first before adding exactly the keys declared on
 * the matching object.
 */
package elnovia.windowManagement.extensions

import java.util.Optional

import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.Key
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.api.MouseButton
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.api.Theme

/**
 * Sealed, so the only implementations are the objects declared inside it. A new kind added here
 * also needs a factory in the companion if callers are to build it with WindowId already set.
 */
sealed interface WindowEvent {

    object VisibilityChanged : Event.Declaration<VisibilityChanged>(
        subtypeIdentifier("VisibilityChanged"),
    ), WindowEvent {
        /**
         * Holds the visible argument of visibilityChanged unchanged.
         */
        val Visibility = Event.PropertyKey<Boolean>("Visibility")
    }

    object Moved : Event.Declaration<Moved>(
        subtypeIdentifier("Moved"),
    ), WindowEvent {
        val Position = Event.PropertyKey<Point>("Position")
    }

    object Resized : Event.Declaration<Resized>(
        subtypeIdentifier("Resized"),
    ), WindowEvent {
        /**
         * Size and ContentSize are separate keys filled from separate arguments of resized, so the
         * two sizes can differ within one event. Maximized is recorded in the same event.
         */
        val Size = Event.PropertyKey<Size>("Size")
        val ContentSize = Event.PropertyKey<Size>("ContentSize")
        val Maximized = Event.PropertyKey<Boolean>("Maximized")
    }

    /**
     * Carries no property of its own. The closeRequested factory sets only WindowId, as do
     * cursorEnteredWindow, cursorLeftWindow and redrawRequested for their kinds.
     */
    object CloseRequested : Event.Declaration<CloseRequested>(
        subtypeIdentifier("CloseRequested"),
    ), WindowEvent

    object DroppedFiles : Event.Declaration<DroppedFiles>(
        subtypeIdentifier("DroppedFiles"),
    ), WindowEvent {
        /**
         * The list is stored exactly as droppedFiles receives it. An empty list still produces an
         * event.
         */
        val Files = Event.PropertyKey<List<String>>("Files")
    }

    object FocusChanged : Event.Declaration<FocusChanged>(
        subtypeIdentifier("FocusChanged"),
    ), WindowEvent {
        val Focused = Event.PropertyKey<Boolean>("Focused")
    }

    object FullScreenChanged : Event.Declaration<FullScreenChanged>(
        identifier = subtypeIdentifier("FullScreenChanged"),
    ), WindowEvent {
        val FullScreen = Event.PropertyKey<Boolean>("FullScreen")
    }

    object KeyboardInput : Event.Declaration<KeyboardInput>(
        identifier = subtypeIdentifier("KeyboardInput"),
    ), WindowEvent {
        val Key = Event.PropertyKey<elnovia.windowManagement.api.Key>("Key")
        val State = Event.PropertyKey<ElementState>("State")
        /**
         * Optional rather than nullable. keyboardInput wraps a null code point into
         * Optional.empty(), so an event with no character still has this property present. This
         * differs from KeyTyped.CodePoint, which is a plain Int.
         */
        val CodePoint = Event.PropertyKey<Optional<Int>>("CodePoint")
    }

    object KeyTyped : Event.Declaration<KeyTyped>(
        identifier = subtypeIdentifier("KeyTyped"),
    ), WindowEvent {
        val CodePoint = Event.PropertyKey<Int>("CodePoint")
    }

    object ModifiersChanged : Event.Declaration<ModifiersChanged>(
        identifier = subtypeIdentifier("ModifiersChanged"),
    ), WindowEvent {
        val State = Event.PropertyKey<ModifiersState>("State")
    }

    object CursorMoved : Event.Declaration<CursorMoved>(
        identifier = subtypeIdentifier("CursorMoved"),
    ), WindowEvent {
        val Position = Event.PropertyKey<Point>("Position")

        /**
         * Optional for the same reason as the keyboard code point: cursorMoved turns a null
         * screen-relative point into Optional.empty(). Position, by contrast, is always required.
         */
        val ScreenRelativePosition = Event.PropertyKey<Optional<Point>>("ScreenRelativePosition")
    }

    object CursorEnteredWindow : Event.Declaration<CursorEnteredWindow>(
        identifier = subtypeIdentifier("CursorEnteredWindow"),
    ), WindowEvent

    object CursorLeftWindow : Event.Declaration<CursorLeftWindow>(
        identifier = subtypeIdentifier("CursorLeftWindow"),
    ), WindowEvent

    object MouseWheelTurned : Event.Declaration<MouseWheelTurned>(
        identifier = subtypeIdentifier("MouseWheelTurned"),
    ), WindowEvent {
        val Delta = Event.PropertyKey<Point>("Delta")
    }

    object MouseInput : Event.Declaration<MouseInput>(
        identifier = subtypeIdentifier("MouseInput"),
    ), WindowEvent {
        val State = Event.PropertyKey<ElementState>("State")
        val Button = Event.PropertyKey<MouseButton>("Button")
    }

    object TouchpadPressure : Event.Declaration<TouchpadPressure>(
        identifier = subtypeIdentifier("TouchpadPressure"),
    ), WindowEvent {
        val Pressure = Event.PropertyKey<Float>("Pressure")
        /**
         * Stage is a Long and Pressure a Float. touchpadPressure passes both through unchanged, so
         * any range limits must be applied by its caller.
         */
        val Stage = Event.PropertyKey<Long>("Stage")
    }

    object ScaleFactorChanged : Event.Declaration<ScaleFactorChanged>(
        identifier = subtypeIdentifier("ScaleFactorChanged"),
    ), WindowEvent {
        /**
         * ScaleFactor and InnerSize are always set together by scaleFactorChanged from a single
         * call.
         */
        val ScaleFactor = Event.PropertyKey<Double>("ScaleFactor")
        val InnerSize = Event.PropertyKey<Size>("InnerSize")
    }

    object ThemeChanged : Event.Declaration<ThemeChanged>(
        identifier = subtypeIdentifier("ThemeChanged"),
    ), WindowEvent {
        val Theme = Event.PropertyKey<elnovia.windowManagement.api.Theme>("Theme")
    }

    object RedrawRequested : Event.Declaration<RedrawRequested>(
        identifier = subtypeIdentifier("RedrawRequested"),
    ), WindowEvent

    /**
     * Acts as the Event.Supertype of the family under the identifier WindowEvent. Each factory
     * below passes its declaration object to buildEvent and adds properties by applying unary plus
     * to key-to-value pairs.
     */
    companion object : Event.Supertype<WindowEvent>(
        identifier = Event.Identifier("WindowEvent"),
    ) {
        /**
         * Declared once here rather than on each object, because every kind carries it. Each
         * factory adds it before the kind-specific keys.
         */
        val WindowId = Event.PropertyKey<Long>("WindowId")

        /**
         * Factories set every key their declaration defines and nothing more. Any key added to a
         * kind's object must also be added to its factory, or built events will lack it.
         */
        fun visibilityChanged(windowId: Long, visible: Boolean) = buildEvent(VisibilityChanged) {
            + (WindowId to windowId)
            + (VisibilityChanged.Visibility to visible)
        }

        fun moved(windowId: Long, position: Point) = buildEvent(Moved) {
            + (WindowId to windowId)
            + (Moved.Position to position)
        }

        /**
         * All four values are stored as given. For example, resized(2, s, c, true) yields WindowId
         * 2, Size s, ContentSize c and Maximized true.
         */
        fun resized(windowId: Long, size: Size, contentSize: Size, maximized: Boolean) = buildEvent(Resized) {
            + (WindowId to windowId)
            + (Resized.Size to size)
            + (Resized.ContentSize to contentSize)
            + (Resized.Maximized to maximized)
        }

        fun closeRequested(windowId: Long) = buildEvent(CloseRequested) {
            + (WindowId to windowId)
        }

        fun droppedFiles(windowId: Long, files: List<String>) = buildEvent(DroppedFiles) {
            + (WindowId to windowId)
            + (DroppedFiles.Files to files)
        }

        fun focusChanged(windowId: Long, focused: Boolean) = buildEvent(FocusChanged) {
            + (WindowId to windowId)
            + (FocusChanged.Focused to focused)
        }

        fun fullScreenChanged(windowId: Long, fullScreen: Boolean) = buildEvent(FullScreenChanged) {
            + (WindowId to windowId)
            + (FullScreenChanged.FullScreen to fullScreen)
        }

        /**
         * Example: keyboardInput(3, key, state, null) yields WindowId 3, the given key and state,
         * and CodePoint Optional.empty(). Passing 97 instead yields Optional.of(97).
         */
        fun keyboardInput(windowId: Long, key: Key, state: ElementState, codePoint: Int?) = buildEvent(
            KeyboardInput,
        ) {
            + (WindowId to windowId)
            + (KeyboardInput.Key to key)
            + (KeyboardInput.State to state)
            + (KeyboardInput.CodePoint to Optional.ofNullable(codePoint))
        }

        /**
         * Takes a non-null code point, so a KeyTyped event always carries a character value,
         * unlike keyboardInput.
         */
        fun keyTyped(windowId: Long, codePoint: Int) = buildEvent(
            KeyTyped,
        ) {
            + (WindowId to windowId)
            + (KeyTyped.CodePoint to codePoint)
        }

        fun modifiersChanged(windowId: Long, state: ModifiersState) = buildEvent(
            ModifiersChanged,
        ) {
            + (WindowId to windowId)
            + (ModifiersChanged.State to state)
        }

        /**
         * Example: cursorMoved(5, p, null) stores Position p and ScreenRelativePosition
         * Optional.empty(). Only the second property needs a presence check when read.
         */
        fun cursorMoved(windowId: Long, position: Point, screenRelativePosition: Point?) = buildEvent(
            CursorMoved,
        ) {
            + (WindowId to windowId)
            + (CursorMoved.Position to position)
            + (CursorMoved.ScreenRelativePosition to Optional.ofNullable(screenRelativePosition))
        }

        fun cursorEnteredWindow(windowId: Long) = buildEvent(
            CursorEnteredWindow,
        ) {
            + (WindowId to windowId)
        }

        fun cursorLeftWindow(windowId: Long) = buildEvent(
            CursorLeftWindow,
        ) {
            + (WindowId to windowId)
        }

        fun mouseWheelTurned(windowId: Long, delta: Point) = buildEvent(
            MouseWheelTurned,
        ) {
            + (WindowId to windowId)
            + (MouseWheelTurned.Delta to delta)
        }

        fun mouseInput(windowId: Long, state: ElementState, button: MouseButton) = buildEvent(
            MouseInput,
        ) {
            + (WindowId to windowId)
            + (MouseInput.State to state)
            + (MouseInput.Button to button)
        }

        /**
         * Neither the pressure nor the stage is validated here, so whatever numbers arrive end up
         * in the event.
         */
        fun touchpadPressure(windowId: Long, pressure: Float, stage: Long) = buildEvent(
            TouchpadPressure,
        ) {
            + (WindowId to windowId)
            + (TouchpadPressure.Pressure to pressure)
            + (TouchpadPressure.Stage to stage)
        }

        fun scaleFactorChanged(windowId: Long, scaleFactor: Double, innerSize: Size) = buildEvent(
            ScaleFactorChanged,
        ) {
            + (WindowId to windowId)
            + (ScaleFactorChanged.ScaleFactor to scaleFactor)
            + (ScaleFactorChanged.InnerSize to innerSize)
        }

        fun themeChanged(windowId: Long, theme: Theme) = buildEvent(
            ThemeChanged,
        ) {
            + (WindowId to windowId)
            + (ThemeChanged.Theme to theme)
        }

        /**
         * Like the other parameterless kinds, this event carries WindowId alone, so the window
         * identity is the only data it holds.
         */
        fun redrawRequested(windowId: Long) = buildEvent(
            RedrawRequested,
        ) {
            + (WindowId to windowId)
        }
    }
}
