/*
 * Declares a singleton event whose identifier is the string "Quit".
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.Event

object Quit : Event.Declaration<Quit>(identifier = Event.Identifier("Quit"))
