/*
 * On a cluster tap, logs an analytics event and animates the camera so every item in the cluster
 * fits on screen. Returning true consumes the tap, so the default cluster behavior does not run.
 */
package online.lanvavex.app.widgets.map

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import online.lanvavex.app.Analytics
import online.lanvavex.app.MarkersClustering.MapMarker

class ClusterClickHandler<T : ClusterItem>(private val owner: GoogleMapView) : ClusterManager.OnClusterClickListener<MapMarker> {
  override fun onClusterClick(cluster: Cluster<MapMarker>): Boolean {
    Analytics.event(Analytics.AnalyticsEvent.map_cluster_tap, "", 0)
    // Zoom the camera to fit all markers of the cluster
    val builder = LatLngBounds.builder()
    cluster.items.forEach { builder.include(it.position) }
    // The bounds get 100 px of padding, and the animation lasts 600 ms.
    owner.map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100), 600, null)
    return true
  }
}
