package com.cyvoro.miaocard.ui.task

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication
import app.init.AuthHeaderTask
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.ui.task.activity.TaskDetailActivity
import com.google.gson.JsonParser
import com.tencent.mmkv.MMKV
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.AppServer

/** A task handed to the user opens with its teacher, note and packs; tapping a pack asks to accept it first, and accepting starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TaskDetailActivityTest {
    private val server = AppServer()
    private val http = OkHttpClient()

    @After
    fun tearDown() {
        System.clearProperty("app.server")
        server.stop()
    }

    private fun call(path: String, token: String?, body: RequestBody): String {
        val request = Request.Builder().url(server.url() + path).post(body)
        token?.let { request.header("Authorization", it) }
        return http.newCall(request.build()).execute().use { it.body!!.string() }
    }

    private fun data(reply: String) = JsonParser.parseString(reply).asJsonObject.get("data")

    private fun idle(until: () -> Boolean) = repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (until()) return
        Thread.sleep(10)
    }

    @Test
    fun aHandedTaskShowsItsPacksAndIsAcceptedBeforeAPackOpens() {
        server.start(0)
        System.setProperty("app.server", server.url())
        call("/api/dict/verificationCode", null, FormBody.Builder().add("mobile", "13800000001").build())
        val login = "{\"mobile\":\"13800000001\",\"code\":\"${server.codes["13800000001"]}\",\"loginType\":0}"
        val token = data(call("/public/user/login", null, login.toRequestBody("application/json".toMediaType()))).asJsonObject.get("uuid").asString
        val packId = data(call("/card/add/user/cardPackage", token, FormBody.Builder().add("type", "1").add("name", "第一单元").build())).asLong
        val taskId = data(call("/admin/task", null, FormBody.Builder().add("mobile", "13800000001").add("taskName", "背单词")
            .add("teacherName", "王老师").add("remark", "每天复习一遍").add("cardPackIds", "$packId").build())).asLong

        MMKV.initialize(RuntimeEnvironment.getApplication())
        MMKV.mmkvWithID("mc_user_session").encode("token", token)
        AuthHeaderTask().run(AuthHeaderTask.TASK_ID)
        app.init.RefreshLayoutTask().run(app.init.RefreshLayoutTask.TASK_ID)
        val intent = Intent().putExtra("key_task_id", taskId).putExtra("key_task_name", "背单词")
        val activity = Robolectric.buildActivity(TaskDetailActivity::class.java, intent).setup().get()
        val packs = activity.findViewById<RecyclerView>(R.id.rvCardPack)
        idle { packs.findViewHolderForAdapterPosition(0) != null }
        assertEquals("王老师", activity.findViewById<TextView>(R.id.txt_teacher_name).text.toString())
        assertEquals("每天复习一遍", activity.findViewById<TextView>(R.id.txt_task_desc).text.toString())

        packs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_txt_right).performClick()
        idle { shadowOf(activity).resultCode == android.app.Activity.RESULT_OK }
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(2, data(call("/userTask/$taskId", token, FormBody.Builder().build())).asJsonObject.get("status").asInt)
    }
}
