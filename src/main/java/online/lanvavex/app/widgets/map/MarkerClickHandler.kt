/*
 * Handles taps on plain map markers after passing them to the car cluster manager. Markers tagged
 * with an Int are fuel stations: the listener gets the station and the camera zooms to it. Any
 * other marker switches to the city mapped to it, if there is one.
 */
package online.lanvavex.app.widgets.map

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker

class MarkerClickHandler(
  private val owner: GoogleMapView,
  private val switchCity: CitySelectedHandler
) : GoogleMap.OnMarkerClickListener {

  override fun onMarkerClick(marker: Marker): Boolean {
    owner.carsClusterManager.onMarkerClick(marker)
    when (marker.tag) {
      // Fuel station markers are tagged with their index in the fuel station list
      is Int -> {
        val position = marker.tag as? Int
        if (position != null) {
          owner.onCarClickListener?.onMarkerFuelStationClick(owner.fuelStations[position])
        }
        LatLngBounds.builder().include(marker.position)
        // Zooms to level 18 almost at once, over 10 ms.
        owner.map.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.position, 18f), 10, null)
      }
      else -> {
        owner.cityMarkers[marker]?.let { city ->
          switchCity(city)
        }
      }
    }
    return true
  }
}
