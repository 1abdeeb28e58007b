/*
 * Declares an empty singleton object with no members.
 */
package elnovia.windowManagement.extensions

object ScreenCommands {
}
