/*
 * Adapts Google Maps clicks to a MapViewWrapper.MapClickListener, turning each clicked LatLng into
 * Coordinates with the same latitude and longitude.
 */
package online.lanvavex.app.widgets.map

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

import online.lanvavex.app.DataModels.Coordinates

class MapClickListenerAdapter(private val listener: MapViewWrapper.MapClickListener) : GoogleMap.OnMapClickListener {

    override fun onMapClick(lng: LatLng) {
        listener.onMapClick(Coordinates(lng.latitude, lng.longitude))
    }

}
