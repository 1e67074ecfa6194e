/*
 * Connects a card through the app's BLE manager, then opens the debug screen and sends it
 * commands. The card is connected and attached before the activity is built, so the screen starts
 * with a live link. A typed command must bring back the card's MAC and version in the info text. A
 * command picked from the debug dialog must reach the card, which the test judges by the first
 * byte of each frame the card received.
 */
package com.cyvoro.miaocard.ui.device.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.base.BaseApplication
import app.init.RefreshLayoutTask
import c9.BleManager
import com.clj.fastble.data.BleDevice
import com.cyvoro.miaocard.R
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.device.CardDevice
import standin.device.inRange
import java.time.Duration

/** The BLE debug screen sends what is typed, and what the command list picks, to the connected card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BleDebugActivityTest {
    /**
     * A single card per test instance, used for connecting and for reading what it received.
     */
    private val card = CardDevice("AA:BB:CC:DD:EE:09", "MJC-EE09", 0x0102)

    /**
     * Clears the library's peer, disconnects, and then idles so the queued disconnect work runs
     * before the next test.
     */
    @After
    fun tearDown() {
        com.clj.fastble.BleManager.getInstance().setPeer(null)
        BleManager.getInstance().disconnect()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Same polling as elsewhere, but it returns whether the check passed, so assertTrue can wrap
     * it with the current text as its message.
     */
    private fun idleUntil(check: () -> Boolean): Boolean {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (check()) return true
            Thread.sleep(10)
        }
        return false
    }

    /**
     * A depth-first search for a TextView whose text matches exactly, returning the first match in
     * child order, or null if none.
     */
    private fun byText(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { byText(v.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun typedCommandAndListedCommandReachTheCard() {
        val app = RuntimeEnvironment.getApplication()
        // MMKV has to be ready before the manager and screens use it.
        MMKV.initialize(app)
        // Registers the loading pages that the app's start would register.
        RefreshLayoutTask().run(RefreshLayoutTask.TASK_ID)
        val device = card.inRange()
        BleManager.getInstance().init(app)
        // Connects straight through the manager, so no screen's connect flow is involved.
        BleManager.getInstance().connect(BleDevice(device))
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(shadowOf(device).bluetoothGatts.last()).notifyConnection(card.mac)
        // The connection is finished by hand on the latest GATT, then the test waits until the
        // manager reports the MAC as connected.
        idleUntil { BleManager.getInstance().isConnectedByMac(card.mac) }
        // Attached only after the link is up, so the card answers what the screen sends.
        card.attach()

        val activity = Robolectric.buildActivity(BleDebugActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_cmd).setText("03 00")
        activity.findViewById<View>(R.id.btn_send_cmd_custom).performClick()
        val info = activity.findViewById<TextView>(R.id.txt_ble_info)
        // Both parts come from the card's reply to the typed command, so the check passes only
        // after a round trip.
        assertTrue(info.text.toString(), idleUntil { info.text.contains("mac:AA:BB:CC:DD:EE:09") && info.text.contains("version:258") })

        activity.findViewById<View>(R.id.debug_entry).performClick()
        // The latest dialog is the command list that debug_entry opened, searched by the row's
        // text.
        byText(ShadowDialog.getLatestDialog().window!!.decorView, "删除卡包")!!.performClick()
        assertTrue(card.received.map { it[0] }.toString(), idleUntil { card.received.any { it[0] == 0xA2.toByte() } })
    }
}
