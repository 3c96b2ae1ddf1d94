package online.lanvavex.app.widgets.map.vtm

import online.lanvavex.app.DataModels.FuelStationData
import org.oscim.core.GeoPoint
import org.oscim.layers.marker.MarkerItem

/**
 * A fuel station's marker on the VTM map; it keeps the station so a tap can hand it on.
 */
class FuelStationMarkerItem(val fuelStationData: FuelStationData, title: String, description: String, point: GeoPoint) :
    MarkerItem(title, description, point)
