/*
 * Holds the settings for opening a web page (a title, a URL and four on/off switches) and lets
 * Android carry them between components in a Parcel. writeToParcel writes the two strings and then
 * the four flags as 1 or 0 ints, and CREATOR reads them back by position in that same order, so
 * both sides must change together.
 */
package com.cyvoro.common.web

import android.os.Parcel
import android.os.Parcelable

data class WebConfig(
    val title: String, val url: String,
    val isUseWebTitle: Boolean = true,
    val isShowSearch: Boolean = false,
    val isShowMore: Boolean = false,
    val isUseCache: Boolean = true
) : Parcelable {

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.title)
        out.writeString(this.url)
        out.writeInt(if (this.isUseWebTitle) 1 else 0)
        out.writeInt(if (this.isShowSearch) 1 else 0)
        out.writeInt(if (this.isShowMore) 1 else 0)
        out.writeInt(if (this.isUseCache) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebConfig> = object : Parcelable.Creator<WebConfig> {
            override fun createFromParcel(source: Parcel): WebConfig {
                return WebConfig(
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<WebConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
