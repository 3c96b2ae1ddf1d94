/*
 * Holds an organization's id and name and passes it between Android components as a Parcelable.
 * The parcel is written and read in the same order, id then name. A lazily built Gson type
 * describes a list of these for JSON parsing.
 */
package online.lanvavex.app.DataModels

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class AllowedOrganization(val id: String = "", val name: String = "") : Parcelable {
    companion object {
        @JvmField
        val CREATOR = Creator()

        // Gson type for deserializing a list of organizations
        val typeToken: Type by lazy { object : TypeToken<List<AllowedOrganization>>() {
        }.type }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AllowedOrganization> {
        override fun createFromParcel(parcel: Parcel): AllowedOrganization {
            // readString can return null, so each field falls back to an empty string; the reads
            // must stay in writeToParcel's order.
            return AllowedOrganization(
                    parcel.readString() ?: "",
                    parcel.readString() ?: "")
        }

        override fun newArray(size: Int): Array<AllowedOrganization?> {
            return arrayOfNulls(size)
        }
    }
}
