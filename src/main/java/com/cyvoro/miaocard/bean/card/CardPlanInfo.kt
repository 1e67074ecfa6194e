/*
 * Holds one card plan's settings and study counts, reports itemType 1, and flattens itself to an
 * Android Parcel. writeToParcel and CREATOR.createFromParcel handle all 25 constructor fields in
 * the same order, so adding, removing or reordering a field means changing both together. Booleans
 * are written as the ints 1 or 0. Nullable numbers and booleans are preceded by a presence int.
 */
package com.cyvoro.miaocard.bean.card

import android.os.Parcel
import android.os.Parcelable

import app.item.type.ItemTyped

import androidx.annotation.Keep

/**
 * 卡片计划
 */
@Keep
data class CardPlanInfo(val cardPackId: Long,
                        var dayCardNum: Int,
                        var frontCover: String?,
                        var defaultImageIndex: Int,//默认封面
                        val isAdd: Boolean,
                        var name: String,
                        val planStudyState: Int,
                        val rate: Float,
                        val remark: String?,
                        val starNum: Float,
                        val tags: String?,
                        val totalCardNum: Int,
                        val totalStudyNum: Int,
                        val usedNum: Int,
                        val isNeedUpdate: Boolean?,
                        var lastSyncDate: Long? = null,
                        val imgBigTitle: String?,
                        val imgSmallTitle: String?,
                        val isShowImgTitle: Boolean,
                        val isContainImgResource: Boolean,
                        val todayStudyNum: Int?,
                        var planNum: Int?,
                        val haveAudio: Boolean,
                        val isFree: Boolean,
                        val grade: Int
): Parcelable, ItemTyped {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Always returns 1; CardPlanAdd returns 2 for the same property.
     */
    override val itemType: Int
        get() = 1

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(cardPackId)
        parcel.writeInt(dayCardNum)
        // writeString accepts null and readString returns it as null, so frontCover, remark, tags
        // and the two image titles need no presence flag.
        parcel.writeString(frontCover)
        parcel.writeInt(defaultImageIndex)
        parcel.writeInt(if (isAdd) 1 else 0)
        // name is non-null, so the reader's readString()!! does not throw on data written here.
        parcel.writeString(name)
        parcel.writeInt(planStudyState)
        parcel.writeFloat(rate)
        parcel.writeString(remark)
        parcel.writeFloat(starNum)
        parcel.writeString(tags)
        parcel.writeInt(totalCardNum)
        parcel.writeInt(totalStudyNum)
        parcel.writeInt(usedNum)
        // A nullable Boolean takes up to two ints, presence and then value: null writes only 0,
        // false writes 1 then 0, and true writes 1 then 1.
        if (isNeedUpdate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isNeedUpdate) 1 else 0)
        }
        if (lastSyncDate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // lastSyncDate and planNum are var properties, so Kotlin does not smart-cast them
            // after the null check, and !! is used to unwrap them.
            parcel.writeLong(lastSyncDate!!)
        }
        parcel.writeString(imgBigTitle)
        parcel.writeString(imgSmallTitle)
        parcel.writeInt(if (isShowImgTitle) 1 else 0)
        parcel.writeInt(if (isContainImgResource) 1 else 0)
        if (todayStudyNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(todayStudyNum)
        }
        if (planNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(planNum!!)
        }
        parcel.writeInt(if (haveAudio) 1 else 0)
        parcel.writeInt(if (isFree) 1 else 0)
        // grade is written last and read last; because the reader is positional, any mismatch
        // earlier in the order shifts every later value.
        parcel.writeInt(grade)
    }

    companion object CREATOR : Parcelable.Creator<CardPlanInfo> {
        override fun createFromParcel(parcel: Parcel): CardPlanInfo {
            // Arguments are evaluated left to right, so each presence flag is read just before its
            // value, matching writeToParcel.
            return CardPlanInfo(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readString(),
                parcel.readFloat(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        /**
         * Supplies a null-filled array of the requested size, as the Parcelable.Creator contract
         * requires.
         */
        override fun newArray(size: Int): Array<CardPlanInfo?> {
            return arrayOfNulls(size)
        }
    }

}
