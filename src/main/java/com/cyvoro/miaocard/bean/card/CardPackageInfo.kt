/*
 * Holds one card package's details and lets Android pass it between components as a Parcel.
 * writeToParcel writes every field in a fixed order and createFromParcel reads them back in that
 * same order, so both lists must change together. Booleans travel as ints 1 or 0, each nullable
 * field is preceded by a 0 (null) or 1 (present) flag, and tags travel as a count followed by each
 * tag's own data.
 */
package com.cyvoro.miaocard.bean.card

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CardPackageInfo(
    val cardPackId:Long,
    var dayCardNum: Int,//每日推送卡片数
    var frontCover: String?,
    var defaultImageIndex: Int,//该字段表示固定的内置图片数组下标
    var isAdd: Boolean,
    var name: String,
    var planStudyState: Int,
    val type: Int,
    val rate: Float,
    var remark: String?,
    var starNum: Float,
    val tags: List<CardPackageTag>,
    var totalCardNum: Int,
    val totalStudyNum: Int,
    val isNeedUpdate:Boolean?,
    var isMarkScore:Boolean,//是否已经评分
    var isFirstUsed:Boolean,
    val imgBigTitle:String?,//图片大标题
    val imgSmallTitle:String?,//图片小标题
    val isShowImgTitle:Boolean,
    val usedNum:Int,//vip用户 剩余使用次数
    val isContainImgResource:Boolean,
    val todayStudyNum: Int?,
    var planNum: Int?,
    val haveAudio:Boolean,//是否包含音频
    val isFree:Boolean,//是否为免费卡包
    val grade:Int,//年级
):Parcelable {
    /**
     * This write order is the parcel layout; adding, removing or moving a field here without the
     * same change in createFromParcel makes every later read land on the wrong value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeLong(cardPackId)
        writeInt(dayCardNum)
        writeString(frontCover)
        writeInt(defaultImageIndex)
        writeInt(if (isAdd) 1 else 0)
        writeString(name)
        writeInt(planStudyState)
        writeInt(type)
        writeFloat(rate)
        writeString(remark)
        writeFloat(starNum)
        // The count goes first so the reader knows how many tags follow; two tags write 2, then
        // the first tag's fields, then the second's.
        writeInt(tags.size)
        tags.forEach { it.writeToParcel(out, flags) }
        writeInt(totalCardNum)
        writeInt(totalStudyNum)
        // A null isNeedUpdate writes only 0; false writes 1 then 0, and true writes 1 then 1.
        if(isNeedUpdate==null){
            writeInt(0)
        }else {
            writeInt(1)
            writeInt(if (isNeedUpdate) 1 else 0)
        }
        writeInt(if (isMarkScore) 1 else 0)
        writeInt(if (isFirstUsed) 1 else 0)
        writeString(imgBigTitle)
        writeString(imgSmallTitle)
        writeInt(if (isShowImgTitle) 1 else 0)
        writeInt(usedNum)
        writeInt(if (isContainImgResource) 1 else 0)
        if (todayStudyNum==null){
            writeInt(0)
        }else {
            writeInt(1)
            writeInt(todayStudyNum)
        }
        if (planNum==null){
            writeInt(0)
        }else {
            writeInt(1)
            // planNum is a var, so Kotlin does not smart-cast it after the null check and needs
            // the assertion, unlike the val todayStudyNum above.
            writeInt(planNum!!)
        }
        writeInt(if (haveAudio) 1 else 0)
        writeInt(if (isFree) 1 else 0)
        writeInt(grade)
    }

    override fun describeContents(): Int = 0

    /**
     * Android looks up the creator through a static field named CREATOR, which this named
     * companion object provides.
     */
    companion object CREATOR : Parcelable.Creator<CardPackageInfo> {
        override fun createFromParcel(parcel: Parcel): CardPackageInfo {
            // Flagged fields read their flag first and read a value only when it is non-zero; name
            // is asserted non-null because the writer takes it from a non-null property.
            return CardPackageInfo(
                cardPackId = parcel.readLong(),
                dayCardNum = parcel.readInt(),
                frontCover = parcel.readString(),
                defaultImageIndex = parcel.readInt(),
                isAdd = parcel.readInt() != 0,
                name = parcel.readString()!!,
                planStudyState = parcel.readInt(),
                type = parcel.readInt(),
                rate = parcel.readFloat(),
                remark = parcel.readString(),
                starNum = parcel.readFloat(),
                tags = List(parcel.readInt()) { CardPackageTag.CREATOR.createFromParcel(parcel) },
                totalCardNum = parcel.readInt(),
                totalStudyNum = parcel.readInt(),
                isNeedUpdate = if (parcel.readInt()==0) null  else parcel.readInt()!=0,
                isMarkScore = parcel.readInt()!=0,
                isFirstUsed = parcel.readInt() != 0,
                imgBigTitle = parcel.readString(),
                imgSmallTitle = parcel.readString(),
                isShowImgTitle = parcel.readInt() != 0,
                usedNum = parcel.readInt(),
                isContainImgResource = parcel.readInt() != 0,
                todayStudyNum = if (parcel.readInt()==0) null else parcel.readInt(),
                planNum = if (parcel.readInt()==0) null else parcel.readInt(),
                haveAudio = parcel.readInt() != 0,
                isFree = parcel.readInt() != 0,
                grade = parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<CardPackageInfo?> = arrayOfNulls(size)
    }

}
