/*
 * Converts each Coordinates in the list to a LatLng through CoordinatesToLatLng, keeping the
 * order; an empty list gives an empty list.
 */
package online.lanvavex.app.widgets.map

import com.google.android.gms.maps.model.LatLng

import online.lanvavex.app.DataModels.Coordinates

internal object CoordinatesListToLatLngs : (List<Coordinates>) -> List<LatLng> {
    override fun invoke(coordinates: List<Coordinates>) = coordinates.map(CoordinatesToLatLng::invoke)
}
