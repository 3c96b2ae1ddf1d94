/*
 * Carries a rent summary that is built from JSON through map or passed between Android components
 * as a Parcelable. writeToParcel and Creator.createFromParcel must match field by field: twelve
 * values in constructor order, with floats at the seventh and tenth positions. Adding or
 * reordering a field means changing both.
 */
package online.lanvavex.app.DataModels

import android.os.Parcel
import android.os.Parcelable

class RentReport(
    private val bonusesUsedInKops: Int = 0, // in kops
    val driveMinutes: Int = 0,
    val parkMinutes: Int = 0,
    val totalInKops: Int = 0,
    val totalToPay: Int = 0,
    val overrunCost: Int = 0,
    val overrun: Float = 0f,
    private val totalOrdersCount: Int = 0,
    val startedOrdersCount: Int = 0,
    val totalRun: Float = 0f,
    val driveTotalInKops: Int = 0,
    val parkTotalInKops: Int = 0
) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bonusesUsedInKops)
        parcel.writeInt(driveMinutes)
        parcel.writeInt(parkMinutes)
        parcel.writeInt(totalInKops)
        parcel.writeInt(totalToPay)
        parcel.writeInt(overrunCost)
        parcel.writeFloat(overrun)
        parcel.writeInt(totalOrdersCount)
        parcel.writeInt(startedOrdersCount)
        parcel.writeFloat(totalRun)
        parcel.writeInt(driveTotalInKops)
        parcel.writeInt(parkTotalInKops)
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them, passing them positionally to the
     * constructor.
     */
    class Creator : Parcelable.Creator<RentReport> {
        override fun createFromParcel(parcel: Parcel): RentReport {
            return RentReport(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        /**
         * Gives the Parcelable framework an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<RentReport?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Uses the shared Gson instance from CarBookingResponseData; a null or empty jsonString
         * yields null.
         */
        fun map(jsonString: String?): RentReport? {
            return CarBookingResponseData.gson.fromJson(jsonString, RentReport::class.java)
        }

        /**
         * JvmField exposes CREATOR as a static field, the name Android looks up when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RentReport> = Creator()
    }
}
