/*
 * Holds app-wide country and location settings: the country list, flags for showing locations in
 * the profile and on the map, flags for selecting on start and by location, and the map zoom
 * level, which defaults to 8. Equality and hashing are hand-written over all six fields. Countries
 * are compared through Country's data-class equality, so nested locations count too.
 */
package online.lanvavex.app.DataModels

class Global(
        val countries: List<Country> = emptyList(),
        val showLocationsInProfile: Boolean = false,
        val showLocationsOnMap: Boolean = false,
        val selectOnStart: Boolean = false,
        val selectByLocation: Boolean = false,
        val locationsZoomLevelOnMap: Int = 8) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Global) return false

        if (countries != other.countries) return false
        if (showLocationsInProfile != other.showLocationsInProfile) return false
        if (showLocationsOnMap != other.showLocationsOnMap) return false
        if (selectOnStart != other.selectOnStart) return false
        if (selectByLocation != other.selectByLocation) return false
        if (locationsZoomLevelOnMap != other.locationsZoomLevelOnMap) return false

        return true
    }

    /**
     * For a default instance, the empty list hashes to 1, and the four false flags give 31, 961,
     * 29791 and 923521. The zoom step then adds 31 * 923521 + 8 = 28629159.
     */
    override fun hashCode(): Int {
        var result = countries.hashCode()
        result = 31 * result + if (showLocationsInProfile) 1 else 0
        result = 31 * result + if (showLocationsOnMap) 1 else 0
        result = 31 * result + if (selectOnStart) 1 else 0
        result = 31 * result + if (selectByLocation) 1 else 0
        result = 31 * result + locationsZoomLevelOnMap
        return result
    }

    override fun toString(): String {
        return "Global(countries=$countries, showLocationsInProfile=$showLocationsInProfile, showLocationsOnMap=$showLocationsOnMap, selectOnStart=$selectOnStart, selectByLocation=$selectByLocation, locationsZoomLevelOnMap=$locationsZoomLevelOnMap)"
    }
}
