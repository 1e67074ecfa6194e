/*
 * Parcels two nullable binding flags. For each flag it writes a presence marker, then the value
 * only when the flag is set, so null survives the round trip; createFromParcel reads the same
 * pattern in the same field order.
 */
package com.cyvoro.user.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Desc ：平台绑定信息类
 */
@Keep
data class PlatformBindingInfo (
        // 是否绑定智学慧学
        val hasBindingZxhx: Boolean?,
        // 是否绑定阅卷系统
        val hasBindingMbSmart: Boolean?
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            // A non-null flag writes 1 then 1 or 0, and null writes a single 0; for example,
            // (true, null) becomes 1, 1, 0.
            hasBindingZxhx?.apply {
                writeInt(1)
                writeInt(if (hasBindingZxhx) 1 else 0)
            } ?: writeInt(0)

            hasBindingMbSmart?.apply {
                writeInt(1)
                writeInt(if (hasBindingMbSmart) 1 else 0)
            } ?: writeInt(0)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlatformBindingInfo> {
            override fun createFromParcel(parcel: Parcel): PlatformBindingInfo {
                return PlatformBindingInfo(
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<PlatformBindingInfo>(size)
        }
    }
}
