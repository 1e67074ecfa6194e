package com.cyvoro.miaocard.ui.device.activity

import android.widget.TextView
import com.cyvoro.miaocard.R
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ServerUser
import start.Phone
import start.scanToolsCode

/** The staff tools' batch update, from the start: a scanned tools code opens it, and the card in range gets the newer firmware and its font. */
@RunWith(RobolectricTestRunner::class)
class BatchOtaDeviceActivityTest {
    @Test
    fun scannedToolsCodeOpensBatchUpdateThatUpdatesTheCardInRange() {
        val user = ServerUser()
        System.setProperty("card", "AA:BB:CC:DD:EE:01") // the card stand-in runs version 258
        try {
            user.signIn("13800000003")
            val font = ByteArray(1500) { (it * 7).toByte() }
            user.call("/admin/version", null, MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("key", "appdevice")
                .addFormDataPart("versionNumber", "259").addFormDataPart("file", "fw.ufw", ByteArray(4096) { it.toByte() }.toRequestBody())
                .addFormDataPart("resourceFontVersionNumber", "259").addFormDataPart("resourceFontUrl", "font.bin", font.toRequestBody()).build())
            val phone = Phone()
            fun until(done: () -> Boolean) = repeat(150) { if (!done()) phone.waitMs(100) }
            phone.scanToolsCode(4)
            until { phone.top is BatchOtaDeviceActivity }
            phone.click("btn_start")
            until { phone.find("btn_txt_right") != null }
            phone.click("btn_txt_right") // the storage permission hint, then the update
            val success = { phone.top!!.findViewById<TextView>(R.id.txt_success_count).text.toString() }
            until { success() == "成功:1" }
            assertEquals(phone.screen(), "成功:1", success())
            assertArrayEquals(font, phone.card!!.resource) // the font went to the card before the firmware
        } finally {
            System.clearProperty("card")
            user.stop()
        }
    }
}
