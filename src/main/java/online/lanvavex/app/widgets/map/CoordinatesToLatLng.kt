/*
 * Builds a map LatLng by copying the latitude and longitude fields of one Coordinates value.
 */
package online.lanvavex.app.widgets.map

import com.google.android.gms.maps.model.LatLng

import online.lanvavex.app.DataModels.Coordinates

internal object CoordinatesToLatLng : (Coordinates) -> LatLng {
    override fun invoke(coordinates: Coordinates) = LatLng(
            coordinates.mLatitude,
            coordinates.mLongitude
    )
}
