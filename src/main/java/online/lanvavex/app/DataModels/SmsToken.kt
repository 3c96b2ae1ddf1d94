/*
 * Holds the timing and attempt-limit state of an SMS token, each property bound by Gson to its
 * JSON key.
 */
package online.lanvavex.app.DataModels

import com.google.gson.annotations.SerializedName

data class SmsToken(
    @SerializedName("validForSeconds") private val validForSeconds: Float = 0.toFloat(),
    @SerializedName("cantRecreateTokenForSeconds") val cantRecreateTokenForSeconds: Float = 0.toFloat(),
    @SerializedName("hasReachedMaxAttemptsCount") private val hasReachedMaxAttemptsCount: Boolean = true
)
