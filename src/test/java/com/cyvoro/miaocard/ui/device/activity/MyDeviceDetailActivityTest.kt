package com.cyvoro.miaocard.ui.device.activity

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.init.AuthHeaderTask
import app.init.RefreshLayoutTask
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.MjcDeviceInfo
import com.cyvoro.miaocard.databinding.ActivityMyDeviceDetailLayoutBinding
import com.google.gson.JsonParser
import com.tencent.mmkv.MMKV
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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
import server.AppServer

/** The detail of a bound card that is not connected: a rename reaches the server and the device list, a delete unbinds it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MyDeviceDetailActivityTest {
    private val server = AppServer()
    private val http = OkHttpClient()

    @After
    fun tearDown() {
        System.clearProperty("app.server")
        server.stop()
    }

    private fun call(path: String, token: String?, body: okhttp3.RequestBody?): String {
        val request = Request.Builder().url(server.url() + path).apply { if (body != null) post(body) }
        if (token != null) request.header("Authorization", token)
        return http.newCall(request.build()).execute().use { it.body!!.string() }
    }

    private fun data(reply: String) = JsonParser.parseString(reply).asJsonObject.get("data")

    private fun until(test: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!test() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun renameIsKeptAndHandedBackThenDeleteUnbinds() {
        server.start(0)
        System.setProperty("app.server", server.url())
        val mobile = "13800000008"
        call("/api/dict/verificationCode", null, FormBody.Builder().add("mobile", mobile).build())
        val login = "{\"mobile\":\"$mobile\",\"code\":\"${server.codes[mobile]}\",\"loginType\":0}"
        val token = data(call("/public/user/login", null, login.toRequestBody("application/json".toMediaType())))
            .asJsonObject.get("uuid").asString
        call("/bindingDevice?deviceId=AABBCCDDEE08&modelName=0", token, null)
        MMKV.initialize(ApplicationProvider.getApplicationContext())
        MMKV.mmkvWithID("mc_user_session").encode("token", token)
        AuthHeaderTask().run(AuthHeaderTask.TASK_ID)
        RefreshLayoutTask().run(RefreshLayoutTask.TASK_ID)

        val intent = MyDeviceDetailActivity.getIntent(Robolectric.buildActivity(Activity::class.java).get(),
            MjcDeviceInfo("AA:BB:CC:DD:EE:08", 0, 0, ""))
        val activity = Robolectric.buildActivity(MyDeviceDetailActivity::class.java, intent).setup().get()
        val binding = activity.binding as ActivityMyDeviceDetailLayoutBinding
        binding.txtDeviceName.performClick()
        val rename = ShadowDialog.getLatestDialog()
        rename.findViewById<EditText>(R.id.et_dir_name).setText("客厅的卡")
        rename.findViewById<android.view.View>(R.id.txt_save).performClick()
        until { binding.txtDeviceName.text.toString() == "客厅的卡" }
        assertEquals("客厅的卡", binding.txtDeviceName.text.toString())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val listed = data(call("/device/list", token, null)).asJsonArray
        assertEquals("客厅的卡", listed[0].asJsonObject.get("deviceName").asString)

        binding.btnDeviceDelete.performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_txt_left).performClick()
        until { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(0, data(call("/device/list", token, null)).asJsonArray.size())
    }
}
