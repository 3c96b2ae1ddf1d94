/*
 * Holds one location record read from JSON with Gson, whose lat and lon keys fill private raw
 * fields that the public lat and lon properties scale into degrees. Equality, hashing and the text
 * form each cover all eleven constructor fields, raw coordinates included.
 */
package online.lanvavex.app.DataModels

import com.google.gson.annotations.SerializedName

import java.util.HashMap

class Location(
    val id: String = "",
    val name: Map<String, String> = HashMap(),
    @SerializedName("lat") private val rawLat: Double = 0.0,
    @SerializedName("lon") private val rawLon: Double = 0.0,
    val radius: Double = 0.0,
    @SerializedName("private") val isPrivate: Boolean = false,
    val url: String = "",
    val debugUrl: String = "",
    val download: Map<String, String>? = null,
    val deeplink: Map<String, String>? = null,
    val debug: Boolean = false
) {
    // Raw coordinates are stored in 1/600000 of a degree
    val lat: Double get() = rawLat / 600000.0
    /**
     * Example: a rawLon of 18000000 gives 18000000 / 600000.0 = 30.0 degrees.
     */
    val lon: Double get() = rawLon / 600000.0

    /**
     * Doubles are compared with compareTo rather than ==, so NaN matches NaN and 0.0 differs from
     * -0.0, which keeps equals consistent with Double.hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Location) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (rawLat.compareTo(other.rawLat) != 0) return false
        if (rawLon.compareTo(other.rawLon) != 0) return false
        if (radius.compareTo(other.radius) != 0) return false
        if (isPrivate != other.isPrivate) return false
        if (url != other.url) return false
        if (debugUrl != other.debugUrl) return false
        if (download != other.download) return false
        if (deeplink != other.deeplink) return false
        if (debug != other.debug) return false

        return true
    }

    /**
     * Mixes the same fields as equals with the usual 31 multiplier; each Boolean adds 1 or 0, and
     * a null map adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + rawLat.hashCode()
        result = 31 * result + rawLon.hashCode()
        result = 31 * result + radius.hashCode()
        result = 31 * result + (if (isPrivate) 1 else 0)
        result = 31 * result + url.hashCode()
        result = 31 * result + debugUrl.hashCode()
        result = 31 * result + (download?.hashCode() ?: 0)
        result = 31 * result + (deeplink?.hashCode() ?: 0)
        result = 31 * result + (if (debug) 1 else 0)
        return result
    }

    /**
     * Prints the raw coordinate values, not the degree values from lat and lon.
     */
    override fun toString(): String {
        return "Location(id=$id, name=$name, lat=$rawLat, lon=$rawLon, radius=$radius, isPrivate=$isPrivate, url=$url, debugUrl=$debugUrl, download=$download, deeplink=$deeplink, debug=$debug)"
    }
}
