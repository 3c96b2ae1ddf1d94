/*
 * Lets Gson turn a JSON string into a Date by parsing it with the shared CarTicketData.format.
 */
package online.lanvavex.app.DataModels

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.Date

/**
 * Reads carTicket dates in CarTicketData.format, e.g. "31.12.2020 11:30:00".
 */
class DateAdapter : JsonDeserializer<Date> {
    /**
     * Text that the format cannot parse makes parse throw a ParseException, which stops
     * deserialization instead of giving null.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date =
            CarTicketData.format.parse(json.asString)
}
