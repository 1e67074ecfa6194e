/*
 * Opens the detail screen of a card bound on the server but not connected, then renames it and
 * deletes it. The rename goes through the name dialog and is checked three ways: on screen, in the
 * activity's result, and in the server's device list. The delete is confirmed in its dialog and
 * must finish the activity and leave the server's list empty.
 */
package com.cyvoro.miaocard.ui.device.activity

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import app.base.BaseApplication
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.MjcDeviceInfo
import com.cyvoro.miaocard.databinding.ActivityMyDeviceDetailLayoutBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.ServerUser

/** The detail of a bound card that is not connected: a rename reaches the server and the device list, a delete unbinds it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MyDeviceDetailActivityTest {
    /**
     * A server per test instance; it holds the binding and the device list that the asserts read.
     */
    private val remote = ServerUser()

    @After
    fun tearDown() {
        remote.stop()
    }

    /**
     * Idles the main looper until the test passes or 15 s of wall time pass, and returns either
     * way.
     */
    private fun until(test: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!test() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun renameIsKeptAndHandedBackThenDeleteUnbinds() {
        val mobile = "13800000008"
        val token = remote.signIn(mobile)
        // Binds with the MAC's colons removed, matching the AA:BB:CC:DD:EE:08 passed in the
        // intent.
        remote.call("/bindingDevice?deviceId=AABBCCDDEE08&modelName=0", token, null)

        // getIntent needs a context, so a plain Activity is built only to supply one.
        val intent = MyDeviceDetailActivity.getIntent(Robolectric.buildActivity(Activity::class.java).get(),
            MjcDeviceInfo("AA:BB:CC:DD:EE:08", 0, 0, ""))
        val activity = Robolectric.buildActivity(MyDeviceDetailActivity::class.java, intent).setup().get()
        val binding = activity.binding as ActivityMyDeviceDetailLayoutBinding
        binding.txtDeviceName.performClick()
        // Clicking the name opens the rename dialog, which is the latest dialog here.
        val rename = ShadowDialog.getLatestDialog()
        rename.findViewById<EditText>(R.id.et_dir_name).setText("客厅的卡")
        rename.findViewById<android.view.View>(R.id.txt_save).performClick()
        until { binding.txtDeviceName.text.toString() == "客厅的卡" }
        assertEquals("客厅的卡", binding.txtDeviceName.text.toString())
        // The activity sets RESULT_OK after the rename, which is how the name is handed back to
        // the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val listed = remote.data(remote.call("/device/list", token, null)).asJsonArray
        // Index 0, since this user has only the one bound card.
        assertEquals("客厅的卡", listed[0].asJsonObject.get("deviceName").asString)

        binding.btnDeviceDelete.performClick()
        // In this dialog, btn_txt_left is the confirming button.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_txt_left).performClick()
        until { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(0, remote.data(remote.call("/device/list", token, null)).asJsonArray.size())
    }
}
