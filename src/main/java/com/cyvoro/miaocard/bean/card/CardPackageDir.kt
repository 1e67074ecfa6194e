/*
 * Describes one catalog directory in a card pack, with its parent id and card count, as a typed
 * list item and a Parcelable. Its item type is fixed at 1, and its fields pass through a Parcel in
 * constructor order.
 */
package com.cyvoro.miaocard.bean.card

import android.os.Parcel
import android.os.Parcelable

import app.item.type.ItemTyped

import androidx.annotation.Keep

/**
 * @function: 卡包目录
 */
@Keep
data class CardPackageDir(
    //目录id
    val catalogId: Long, //父级id
    val parentId: Long,
    val cardNum: Int,
    //目录名称
    val catalogue: String
) : ItemTyped, Parcelable {
    override val itemType: Int
        get() = 1

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(catalogId)
        out.writeLong(parentId)
        out.writeInt(cardNum)
        out.writeString(catalogue)
    }

    companion object CREATOR : Parcelable.Creator<CardPackageDir> {
        /**
         * Reads in the order writeToParcel writes; a null catalogue throws.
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
