/*
 * Describes a rate pack ticket: its id, expiry date, included run, overrun cost per km in kops and
 * validity span. The companion holds a date pattern and a shared Gson instance.
 */
package online.lanvavex.app.DataModels

import android.annotation.SuppressLint
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.text.SimpleDateFormat
import java.util.Date

class CarTicketData (
        var ratePackId: String = "",
        var validUntil: Date = Date(),
        var runIncluded: Int = 0,
        var overrunCostPerKmInKops: Int = 0,
        var validFor: TimeSpanStruct = TimeSpanStruct()) {
    companion object {

        @SuppressLint("SimpleDateFormat")
        internal val format = SimpleDateFormat("dd.MM.yyyy HH:mm:ss")

        /**
         * Built on first use, with DateAdapter registered so that Date fields such as validUntil
         * go through it.
         */
        val gson: Gson by lazy {
            val builder = GsonBuilder()
            builder.registerTypeAdapter(Date::class.java, DateAdapter())
            builder.create()
        }
    }
}
