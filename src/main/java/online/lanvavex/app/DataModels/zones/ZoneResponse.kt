/*
 * Gson model for the zones reply, holding three lists of outlines read from the "rent_end",
 * "rent_end_bad" and "drive" keys. Each parse method maps one list into app Zone objects, setting
 * the zone type and building Coordinates from each pair with its second element passed first. The
 * lists are private, so callers get the zones only through these methods.
 */
package online.lanvavex.app.DataModels.zones

import com.google.gson.annotations.SerializedName
import online.lanvavex.app.DataModels.Coordinates
import online.lanvavex.app.DataModels.Zone

data class ZoneResponse(

        @SerializedName("rent_end") private val rentEndZones: List<RentEndZone> = emptyList(),
        @SerializedName("rent_end_bad") private val rentEndForbiddenZones: List<DriveZone> = emptyList(),
        @SerializedName("drive") private val driveZones: List<DriveZone> = emptyList()

) {
    // Points arrive as [longitude, latitude] pairs
    fun parseRentEndZones(): List<Zone> = rentEndZones.map {
        Zone().apply {
            zoneType = Zone.ZoneType.RentEnd
            // Only rent-end zones copy the bonus flag and priority; the other parse methods leave
            // Zone's own values.
            hasBonus = it.hasBonus
            priority = it.priority
            // Each point must hold at least two numbers; a shorter list throws
            // IndexOutOfBoundsException.
            coordinates = it.points.map { Coordinates(it[1], it[0]) }
        }
    }


    fun parseDriveZones(): List<Zone> = driveZones.map {
        Zone().apply {
            zoneType = Zone.ZoneType.Drive
            coordinates = it.points.map { Coordinates(it[1], it[0]) }
        }
    }

    fun parseRentEndForbiddenZones(): List<Zone> = rentEndForbiddenZones.map {
        Zone().apply {
            zoneType = Zone.ZoneType.Drive
            coordinates = it.points.map { Coordinates(it[1], it[0]) }
        }
    }


}
