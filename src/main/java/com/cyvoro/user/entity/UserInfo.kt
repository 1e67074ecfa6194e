/*
 * Holds a user's profile and lets Android pass it between components inside a Parcel.
 * writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * in that same order to build a new instance. The nullable Int and Boolean fields are each
 * preceded by a presence flag.
 */
package com.cyvoro.user.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Keeps the class and its members from being removed or renamed by code shrinking.
 */
@Keep
 data class UserInfo(
    var userId: Long,
    var uuid: String,
    var studyingNum: Int?=null,
    var studyingChina: String?,
    var mobile: String?,   //  手机号
    var headImage: String?, //  头像
    var nickName: String?, //  昵称
    var parentNum: Int,
    var programName: String?,
    var schemeStr: String?,
    var viewId: String?, //   页面标识
    var wechatId: String?,
    var qqId: String?,
    var className: String?,
    val isNewUser: Boolean?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userId)
        parcel.writeString(uuid)
        // A Parcel int cannot hold null, so a 0/1 flag is written first: studyingNum = 5 becomes 1
        // then 5, while null becomes a single 0.
        if (studyingNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(studyingNum!!)
        }
        parcel.writeString(studyingChina)
        parcel.writeString(mobile)
        parcel.writeString(headImage)
        parcel.writeString(nickName)
        parcel.writeInt(parentNum)
        parcel.writeString(programName)
        parcel.writeString(schemeStr)
        parcel.writeString(viewId)
        parcel.writeString(wechatId)
        parcel.writeString(qqId)
        parcel.writeString(className)
        // isNewUser uses the same flag plus a 1/0 value, so true is written as 1, 1 and null as 0.
        if (isNewUser == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isNewUser) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserInfo> {
        /**
         * Reads must follow the exact write order, because changing one method alone shifts every
         * later value.
         */
        override fun createFromParcel(parcel: Parcel): UserInfo {
            return UserInfo(
                parcel.readLong(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
