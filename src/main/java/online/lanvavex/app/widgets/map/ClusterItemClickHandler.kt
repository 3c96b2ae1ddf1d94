/*
 * On a single marker tap, logs the same analytics event as a cluster tap and passes a car marker's
 * data to the owner's click listener. Other marker types are only logged.
 */
package online.lanvavex.app.widgets.map

import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import online.lanvavex.app.Analytics
import online.lanvavex.app.MarkersClustering.CarMapMarker
import online.lanvavex.app.MarkersClustering.MapMarker

class ClusterItemClickHandler<T : ClusterItem>(
  private val owner: GoogleMapView
) : ClusterManager.OnClusterItemClickListener<MapMarker> {

  override fun onClusterItemClick(item: MapMarker): Boolean {
    Analytics.event(Analytics.AnalyticsEvent.map_cluster_tap, "", 0)
    when (item) {
      is CarMapMarker -> owner.onCarClickListener?.onMarkerClick(item.mCarData)
    }
    // True consumes the tap.
    return true
  }
}
