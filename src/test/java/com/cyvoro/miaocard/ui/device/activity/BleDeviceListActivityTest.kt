package com.cyvoro.miaocard.ui.device.activity

import app.user.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.ServerUser
import start.Phone
import start.until
import start.scanToolsCode

/** The staff tools' 设备扫描, from the start: the card in range shows in the nearby-card list, and a tap on it connects it. */
@RunWith(RobolectricTestRunner::class)
class BleDeviceListActivityTest {
    @Test
    fun nearbyCardIsListedAndATapConnectsIt() {
        val user = ServerUser()
        System.setProperty("card", "AA:BB:CC:DD:EE:01")
        try {
            user.signIn("13800000005")
            UserSession.userId = 1 // as the login page keeps it: the tools flags are kept per user
            val phone = Phone()
            phone.scanToolsCode(2)
            phone.until { phone.find("txt_device_scan") != null }
            phone.click("txt_device_scan")
            phone.click("btn_txt_right") // the Bluetooth permission hint
            phone.waitMs(3000) // the scan runs on (30 s): the card shows while the list still refreshes
            assertNotNull(phone.screen(), phone.find("txt_ble_name"))
            phone.click("txt_ble_name")
            phone.until { ShadowToast.getTextOfLatestToast() == "连接成功" }
            assertEquals(phone.screen(), "连接成功", ShadowToast.getTextOfLatestToast())
        } finally {
            System.clearProperty("card")
            user.stop()
        }
    }
}
