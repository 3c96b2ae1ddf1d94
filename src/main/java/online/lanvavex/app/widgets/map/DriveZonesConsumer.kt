/*
 * Redraws the drive zones on the map each time a new zone list arrives. The polygons the owner
 * holds are removed first. Each zone then becomes a filled, clickable polygon tagged with its
 * zone. The new list replaces the owner's, so the next call can remove these polygons.
 */
package online.lanvavex.app.widgets.map

import android.support.v4.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import io.reactivex.functions.Consumer
import online.lanvavex.app.DataModels.Coordinates
import online.lanvavex.app.DataModels.Zone
import online.lanvavex.app.Utils
import ru.matreshcar.app.R

class DriveZonesConsumer(private val owner: GoogleMapView) : Consumer<List<Zone>> {
  override fun accept(data: List<Zone>) {
    // Replace the previously drawn drive zones with the new set
    owner.driveZones.forEach { driveZone -> driveZone.remove() }
    owner.driveZones = data.map { zone ->
      PolygonOptions().apply {
        fillColor(ContextCompat.getColor(owner.activity, R.color.drive_zone_fill))
        strokeColor(ContextCompat.getColor(owner.activity, R.color.drive_zone_stroke))
        strokeWidth(Utils.pixelsFromDp(owner.activity, 2f))
        // Zones with a higher priority are drawn above lower ones.
        zIndex(zone.priority.toFloat())
        zone.coordinates.forEach { coordinates: Coordinates ->
          add(LatLng(coordinates.mLatitude, coordinates.mLongitude))
        }
      }.let { driveZoneOptions ->
        owner.map.addPolygon(driveZoneOptions)
      }.apply {
        tag = zone
        isClickable = true
      }
    }
  }
}
