/*
 * Declares the "OpenUrlsRequest" event, carrying a string list under property key "Urls".
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.Event

object OpenUrlsRequest : Event.Declaration<OpenUrlsRequest>(Event.Identifier("OpenUrlsRequest")) {
    val urls = Event.PropertyKey<List<String>>("Urls")
}
