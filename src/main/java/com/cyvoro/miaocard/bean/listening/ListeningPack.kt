/*
 * Holds a listening package's name, cover, device sync flag, total audio size and audio count, and
 * implements Parcelable by hand. writeToParcel and CREATOR must keep the same field order, since a
 * Parcel is read back by position. Any field added to one must be added to the other at the same
 * place.
 */
package com.cyvoro.miaocard.bean.listening

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ListeningPack(
    val id: Long,
    /**
     * 名称
     */
    var name: String,
    /**
     * 封面
     */
    var frontCover: String?,
    /**
     * 是否已同步到设备
     */
    var isSynchronization: Boolean?,
    /**
     * 音频总大小
     */
    val fileSize: String?,
    /**
     * 音频数量
     */
    val num: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ListeningPack> {
            // Reads fields in writeToParcel's exact order. For the sync flag, a zero presence int
            // gives null; otherwise the next int decides, so 1 then 0 reads back as false.
            override fun createFromParcel(parcel: Parcel) = ListeningPack(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<ListeningPack>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(this.id)
        out.writeString(this.name)
        out.writeString(this.frontCover)
        // A null flag is written alone; otherwise the flag is followed by the value
        val isSynchronization = this.isSynchronization
        if (isSynchronization == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isSynchronization) 1 else 0)
        }
        out.writeString(this.fileSize)
        out.writeInt(this.num)
    }

}
