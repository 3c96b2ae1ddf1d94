/*
 * Gson model for a zone where a rental may end, with a bonus flag, a priority and an outline of
 * point pairs.
 */
package online.lanvavex.app.DataModels.zones

import com.google.gson.annotations.SerializedName

data class RentEndZone (

        @SerializedName("hasBonus")
        val hasBonus: Boolean = false,

        @SerializedName("priority")
        val priority: Int = 0,

        @SerializedName("points")
        val points: List<List<Double>> = emptyList()

)
