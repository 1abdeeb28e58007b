/*
 * Provides the Light and Dark Theme constants, each named by a matching string.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.Theme

public object Themes {
    /**
     * Light theme.
     */
    public val Light: Theme = Theme("Light")

    /**
     * Dark theme.
     */
    public val Dark: Theme = Theme("Dark")
}
