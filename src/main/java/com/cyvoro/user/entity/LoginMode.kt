/*
 * Carries a login platform with its optional open ID and access token through an Android Parcel;
 * the platform goes in by enum name, and all three fields are written and read in the same order.
 */
package com.cyvoro.user.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import social.LoginPlatform

@Keep
data class LoginMode(val platform: LoginPlatform, val openId: String?, val accessToken: String?) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.let {
            out.writeString(platform.name)
            out.writeString(openId)
            out.writeString(accessToken)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LoginMode> {
            // Throws if the stored name is null or no longer matches a LoginPlatform constant.
            override fun createFromParcel(parcel: Parcel): LoginMode = LoginMode(LoginPlatform.valueOf(parcel.readString()!!), parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<LoginMode?> = arrayOfNulls(size)
        }
    }

}
