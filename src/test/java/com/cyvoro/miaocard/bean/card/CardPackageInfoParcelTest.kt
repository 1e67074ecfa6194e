package com.cyvoro.miaocard.bean.card

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import android.app.Application
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardPackageInfoParcelTest {

    @Test
    fun parcelRoundTripKeepsEveryFieldAndNull() {
        val info = CardPackageInfo(
            5L, 20, null, 3, true, "pack", 1, 2, 4.5f, null, 3.5f,
            listOf(CardPackageTag(1L, "tag", null)), 100, 40, null, false, true, "big", null, true, 7, false,
            null, 12, true, false, 6
        )
        val parcel = Parcel.obtain()
        info.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(info, CardPackageInfo.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
