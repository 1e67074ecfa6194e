package com.cyvoro.miaocard.bean.card

import android.os.Parcel
import android.os.Parcelable

import app.item.type.b_2

import nk.c_2

/**
 * @function: 卡包目录
 */
@c_2
data class CardPackageDir(
    //目录id
    val catalogId: Long, //父级id
    val parentId: Long,
    val cardNum: Int,
    //目录名称
    val catalogue: String
) : b_2, Parcelable {
    /**
     * Item type 1 marks a directory; CardPackageCard uses 2.
     */
    override val itemType: Int
        get() = 1

    override fun describeContents() = 0

    /**
     * Order must mirror createFromParcel: two longs, an int, then the name.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(catalogId)
        out.writeLong(parentId)
        out.writeInt(cardNum)
        out.writeString(catalogue)
    }

    companion object CREATOR : Parcelable.Creator<CardPackageDir> {
        /**
         * catalogue is non-null, so its read uses !!.
         */
        override fun createFromParcel(parcel: Parcel) = CardPackageDir(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<CardPackageDir?> = arrayOfNulls(size)
    }
}
