/*
 * Collects named Cursor constants, each built from its name string, covering pointer shapes for
 * selection, waiting, dragging, zooming and resizing.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.Cursor

/**
 * Every property is initialized once with the object, so each lookup returns the same Cursor
 * instance and callers can compare cursors by reference.
 */
object Cursors {
    val default = Cursor("Default")
    val crosshair = Cursor("Crosshair")
    val hand = Cursor("Hand")
    val move = Cursor("Move")
    val text = Cursor("Text")
    val wait = Cursor("Wait")
    val help = Cursor("Help")
    val progress = Cursor("Progress")
    val notAllowed = Cursor("NotAllowed")
    val contextMenu = Cursor("ContextMenu")
    val cell = Cursor("Cell")
    val verticalText = Cursor("VerticalText")
    val alias = Cursor("Alias")
    val copy = Cursor("Copy")
    val noDrop = Cursor("NoDrop")
    val grab = Cursor("Grab")
    val grabbing = Cursor("Grabbing")
    val allScroll = Cursor("AllScroll")
    val zoomIn = Cursor("ZoomIn")
    val zoomOut = Cursor("ZoomOut")
    val eResize = Cursor("EResize")
    val nResize = Cursor("NResize")
    val neResize = Cursor("NeResize")
    val nwResize = Cursor("NwResize")
    val sResize = Cursor("SResize")
    val seResize = Cursor("SeResize")
    val swResize = Cursor("SwResize")
    val wResize = Cursor("WResize")
    val ewResize = Cursor("EwResize")
    val nsResize = Cursor("NsResize")
    val neswResize = Cursor("NeswResize")
    val nwseResize = Cursor("NwseResize")
    val colResize = Cursor("ColResize")
    val rowResize = Cursor("RowResize")
}
