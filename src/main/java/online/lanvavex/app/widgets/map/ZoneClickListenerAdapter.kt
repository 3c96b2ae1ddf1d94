/*
 * Forwards polygon clicks to a ZoneClickListener as Zone, so every clickable polygon must carry a
 * Zone as its tag.
 */
package online.lanvavex.app.widgets.map

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polygon

import online.lanvavex.app.DataModels.Zone

class ZoneClickListenerAdapter(private val listener: MapViewWrapper.ZoneClickListener) : GoogleMap.OnPolygonClickListener {

    override fun onPolygonClick(polygon: Polygon) {
        listener.onZoneClick(polygon.tag as Zone)
    }

}
