// Stand-in for fleet.preferences.FleetPaths, which is not served by any registry: where the installed
// launcher and its icon are. The system properties frontend.executable and frontend.icon point them;
// unset, they are null.
package fleet.preferences

object FleetPaths {
    object Frontend {
        val executable: String? get() = System.getProperty("frontend.executable")
        val prodAppIcon: String? get() = System.getProperty("frontend.icon")
    }
}
