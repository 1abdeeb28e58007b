/*
 * Declares the "OpenFilesRequest" event, carrying a string list under property key "Files".
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.Event

object OpenFilesRequest : Event.Declaration<OpenFilesRequest>(Event.Identifier("OpenFilesRequest")) {
    val files = Event.PropertyKey<List<String>>("Files")
}
