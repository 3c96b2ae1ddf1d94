/*
 * Animates the camera to a city's position at one level past the view's zoom threshold, and writes
 * a debug line before moving.
 */
package online.lanvavex.app.widgets.map

import com.google.android.gms.maps.CameraUpdateFactory

import online.lanvavex.app.DebugMessages
import online.lanvavex.app.presentation.presenter.City
import online.lanvavex.app.utils.getCurrentValue

class ZoomToCity(
        private val view: GoogleMapView
) : (City) -> Unit {
    override fun invoke(city: City) {
        DebugMessages.addLine("GoogleMapView.City.zoomTo")
        // The zoom is the threshold plus one, so a threshold of 12 gives camera zoom 13.
        view.map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                city.latLng,
                (view.zoomThreshold.getCurrentValue() + 1).toFloat()
        ))
    }

}
