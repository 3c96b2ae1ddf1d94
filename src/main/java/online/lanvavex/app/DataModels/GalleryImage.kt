/*
 * Describes one gallery picture by its URL, original flag, sort order, creation date string and
 * trouble type, and passes it between Android components as a Parcelable. writeToParcel and
 * Creator must keep the same field order, with the boolean carried as an int. Equality, hashing
 * and the text form are hand-written over all five fields, so two images match only when every
 * field does.
 */
package online.lanvavex.app.DataModels

import android.os.Parcel
import android.os.Parcelable

class GalleryImage  (val url: String = "", val original: Boolean = false, val order: Int = 0, val creationDate: String = "", val troubleType: String = ""): Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GalleryImage) return false

        if (url != other.url) return false
        if (original != other.original) return false
        if (order != other.order) return false
        if (creationDate != other.creationDate) return false
        if (troubleType != other.troubleType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + if (original) 1 else 0
        result = 31 * result + order
        result = 31 * result + creationDate.hashCode()
        result = 31 * result + troubleType.hashCode()
        return result
    }

    override fun toString(): String {
        return "GalleryImage(url=$url, original=$original, order=$order, creationDate=$creationDate, troubleType=$troubleType)"
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        // A Parcel has no boolean write here, so true goes out as 1 and false as 0, and is read
        // back as != 0.
        parcel.writeInt(if (original) 1 else 0)
        parcel.writeInt(order)
        parcel.writeString(creationDate)
        parcel.writeString(troubleType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<GalleryImage> {
        override fun createFromParcel(parcel: Parcel): GalleryImage {
            // Values are read in the written order: url, original, order, creationDate,
            // troubleType. Changing one side without the other shifts values into the wrong
            // fields.
            return GalleryImage(
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<GalleryImage?> {
            return arrayOfNulls(size)
        }
    }

}
