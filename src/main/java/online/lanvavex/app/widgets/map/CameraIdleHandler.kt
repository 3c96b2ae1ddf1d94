/*
 * When the camera stops, reclusters car markers and then publishes the current zoom level.
 */
package online.lanvavex.app.widgets.map

import com.google.android.gms.maps.GoogleMap

class CameraIdleHandler(private val owner: GoogleMapView) : GoogleMap.OnCameraIdleListener {

  override fun onCameraIdle() {
    owner.carsClusterManager.onCameraIdle()
    owner.zoomLevel.accept(owner.map.cameraPosition.zoom)
  }
}
