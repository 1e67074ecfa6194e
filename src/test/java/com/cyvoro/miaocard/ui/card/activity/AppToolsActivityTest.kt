package com.cyvoro.miaocard.ui.card.activity

import android.widget.TextView
import app.user.UserSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ServerUser
import start.Phone
import start.scanToolsCode
import java.io.File
import java.security.MessageDigest

/** The staff tools from a scanned tools code: the code's tools show, the card's tools wait for a card, and 文件MD5 hashes a picked file. */
@RunWith(RobolectricTestRunner::class)
class AppToolsActivityTest {
    @Test
    fun scannedToolsCodeShowsItsToolsAndFileMd5HashesThePickedFile() {
        val user = ServerUser()
        try {
            user.signIn("13800000004")
            UserSession.userId = 1 // as the login page keeps it: the tools flags are kept per user
            val phone = Phone()
            fun until(done: () -> Boolean) = repeat(150) { if (!done()) phone.waitMs(100) }
            phone.scanToolsCode(8 or 1024) // 分享工具 and 文件MD5
            until { phone.top is AppToolsActivity }
            val shown = listOf("txt_share_tools", "txt_file_md5", "txt_device_scan", "txt_card_pack", "switch_card_pack_share").filter { phone.find(it) != null }
            assertEquals(listOf("txt_share_tools", "txt_file_md5"), shown)

            phone.file("Download/words.apkg", "@tools/start/words.apkg")
            phone.click("txt_file_md5")
            phone.waitMs(1000) // taps closer together count as one
            phone.click("txt_file_path")
            phone.pick("Download/words.apkg")
            val md5 = MessageDigest.getInstance("MD5").digest(File("tools/start/words.apkg").readBytes()).joinToString("") { "%02x".format(it) }
            until { (phone.find("txt_file_md5") as TextView).text == md5 }
            assertEquals(phone.screen(), md5, (phone.find("txt_file_md5") as TextView).text.toString())
        } finally {
            user.stop()
        }
    }
}
