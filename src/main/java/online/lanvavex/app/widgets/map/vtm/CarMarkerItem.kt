package online.lanvavex.app.widgets.map.vtm

import online.lanvavex.app.DataModels.CarData
import org.oscim.core.GeoPoint
import org.oscim.layers.marker.MarkerItem

/**
 * A car's marker on the VTM map; it keeps the car so a tap can hand it on.
 */
class CarMarkerItem(val carData: CarData, title: String, description: String, point: GeoPoint) :
    MarkerItem(title, description, point)
