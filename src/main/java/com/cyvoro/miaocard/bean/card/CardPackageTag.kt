/*
 * Holds a card package tag's id, name and group id and flattens them to an Android Parcel;
 * CREATOR.createFromParcel must read the fields in the same order that writeToParcel writes them.
 */
package com.cyvoro.miaocard.bean.card

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CardPackageTag(val tagId: Long?, val tagName: String, val tagGroupId: Long?): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable Long is written as a presence int and then its value: tagId 7 writes 1
        // then 7, while null writes only 0.
        if (tagId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(tagId)
        }
        parcel.writeString(tagName)
        if (tagGroupId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(tagGroupId)
        }
    }

    companion object CREATOR : Parcelable.Creator<CardPackageTag> {
        override fun createFromParcel(parcel: Parcel): CardPackageTag {
            // The readString()!! for the name holds because writeToParcel always writes the
            // non-null tagName.
            return CardPackageTag(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<CardPackageTag?> {
            return arrayOfNulls(size)
        }
    }
}
