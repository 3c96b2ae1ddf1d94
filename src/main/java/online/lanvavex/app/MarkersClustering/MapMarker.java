/*
 * Base cluster item that pins a fixed position to the marker options used to draw it. The
 * clustering library reads position, title and snippet through ClusterItem, and title and snippet
 * are read from the stored options each time.
 */
package online.lanvavex.app.MarkersClustering;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;

public class MapMarker implements ClusterItem {
    /**
     * Built once in the constructor and never changed, so an item stays at the spot where it was
     * created.
     */
    protected LatLng _LatLng;
    protected MarkerOptions _Marker;

    public MapMarker(double lat, double lon, MarkerOptions markerOptions){
        _LatLng = new LatLng(lat,lon);
        _Marker = markerOptions;
    }

    @Override
    public LatLng getPosition() {
        return _LatLng;
    }

    public MarkerOptions getMarker() { return _Marker; }

    @Override
    public String getTitle() { return _Marker.getTitle(); }

    @Override
    public String getSnippet() { return _Marker.getSnippet(); }
}
