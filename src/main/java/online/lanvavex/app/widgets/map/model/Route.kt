package online.lanvavex.app.widgets.map.model

import online.lanvavex.app.DataModels.Coordinates

/**
 * Represents route from origin marker(starting point you are trying to get route from) to destination marker
 */
data class Route(val routeCoordinates: ArrayList<Coordinates>) {
    var walkTime: String = ""

    /**
     * Both ends assume a non-empty list; an empty route throws an index error.
     */
    fun getOrigin(): Coordinates {
        return routeCoordinates[0]
    }

    fun getDestination(): Coordinates {
        return routeCoordinates[routeCoordinates.size - 1]
    }
}
