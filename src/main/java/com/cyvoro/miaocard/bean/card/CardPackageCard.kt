/*
 * Describes one card in a card pack, tied to its pack and catalog by id, and serves as both a
 * typed list item and a Parcelable. Its item type is fixed at 2. It is written to a Parcel field
 * by field in constructor order and rebuilt by CREATOR, which reads the same fields in the same
 * order.
 */
package com.cyvoro.miaocard.bean.card

import android.os.Parcel
import android.os.Parcelable

import app.item.type.ItemTyped

import androidx.annotation.Keep

/**
 * @function: 卡
 */
@Keep
data class CardPackageCard(
    //卡id
    val cardId: Long, //卡包id
    val cardPackId: Long, //目录id
    val catalogId: Long, //content	string
    val content: String?, //littleContent	string
    var littleContent: String?, //卡名称
    val name: String,
    val studyState: Int, //updatedTime	string
    val updatedTime: String?
) : ItemTyped, Parcelable {
    /**
     * Fixed at 2, while CardPackageDir uses 1.
     */
    override val itemType: Int
        get() = 2

    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel, or every later field is read
     * into the wrong slot.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(cardId)
        out.writeLong(cardPackId)
        out.writeLong(catalogId)
        out.writeString(content)
        out.writeString(littleContent)
        out.writeString(name)
        out.writeInt(studyState)
        out.writeString(updatedTime)
    }

    companion object CREATOR : Parcelable.Creator<CardPackageCard> {
        /**
         * Reads the fields in write order; name is asserted non-null, so a parcel carrying a null
         * name throws here.
         */
        override fun createFromParcel(parcel: Parcel) = CardPackageCard(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<CardPackageCard?> = arrayOfNulls(size)
    }
}
