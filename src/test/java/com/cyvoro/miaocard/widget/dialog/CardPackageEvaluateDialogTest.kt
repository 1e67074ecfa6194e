/*
 * Goes through the whole app with Phone: it waits for the home page, opens the pack page through
 * the mcapp deep link and rates the pack on the dialog. The server is then asked for the stored
 * score. The try/finally stops the server even when an assertion fails.
 */
package com.cyvoro.miaocard.widget.dialog

import okhttp3.FormBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.ServerUser
import start.Phone
import start.until

/** A store pack rated from its page (评价): the stars touched on the dialog's bar reach the server as the pack's score. */
@RunWith(RobolectricTestRunner::class)
class CardPackageEvaluateDialogTest {
    @Test
    fun starsTouchedOnTheBarAreSubmittedAsThePacksScore() {
        val user = ServerUser()
        try {
            user.signIn("13800000006")
            // The pack is created through the admin path with no token.
            val pack = user.data(user.call("/admin/cardPack", null, FormBody.Builder().add("name", "小学英语").build())).asLong
            val phone = Phone()
            phone.launch()
            // The deep link is sent only after the home page shows img_scan.
            phone.until { phone.find("img_scan") != null }
            phone.open("mcapp://open?codeType=1&cardPackId=$pack")
            phone.until { phone.find("layout_evaluate") != null }
            phone.click("layout_evaluate")
            phone.type("mrb_card", "4")
            phone.click("btn_txt_right")
            phone.until { ShadowToast.getTextOfLatestToast() == "评分成功" }
            // phone.screen() is the failure message, so a missing toast reports what was on
            // screen.
            assertEquals(phone.screen(), "评分成功", ShadowToast.getTextOfLatestToast())
            // A delta of 0.0 demands exactly 4.0, the value typed into mrb_card.
            assertEquals(4.0, user.data(user.call("/getCardPackScore/$pack", null, null)).asDouble, 0.0)
        } finally {
            user.stop()
        }
    }
}
