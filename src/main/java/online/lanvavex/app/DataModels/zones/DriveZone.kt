/*
 * Gson model for one zone outline, given as a list of numeric point pairs.
 */
package online.lanvavex.app.DataModels.zones

import com.google.gson.annotations.SerializedName

data class DriveZone(

        @SerializedName("points") val points: List<List<Double>> = emptyList()

)
