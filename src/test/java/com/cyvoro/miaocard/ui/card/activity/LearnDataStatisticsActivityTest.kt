package com.cyvoro.miaocard.ui.card.activity

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.init.AuthHeaderTask
import app.init.RefreshLayoutTask
import com.cyvoro.miaocard.databinding.ActivityLearnDataStatisticsLayoutBinding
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.AppServer

/** The statistics screen shows the signed-in user's week as the server stand-in counts it from saved study records. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class LearnDataStatisticsActivityTest {
    private val server = AppServer()
    private val http = OkHttpClient()

    @After
    fun tearDown() {
        System.clearProperty("app.server")
        server.stop()
    }

    private fun call(path: String, token: String?, body: RequestBody): String {
        val request = Request.Builder().url(server.url() + path).post(body)
        if (token != null) request.header("Authorization", token)
        return http.newCall(request.build()).execute().use { it.body!!.string() }
    }

    private fun data(reply: String) = JsonParser.parseString(reply).asJsonObject.get("data")

    @Test
    fun theWeeksFiguresOfTheUserAreShown() {
        server.start(0)
        System.setProperty("app.server", server.url())
        val mobile = "13800000003"
        call("/card/api/dict/verificationCode", null, FormBody.Builder().add("mobile", mobile).build())
        val login = "{\"mobile\":\"$mobile\",\"code\":\"${server.codes[mobile]}\",\"loginType\":0}"
        val token = data(call("/public/user/login", null, login.toRequestBody("application/json".toMediaType())))
            .asJsonObject.get("uuid").asString
        val pack = data(call("/card/add/user/cardPackage", token, FormBody.Builder().add("type", "1").add("name", "Words").build())).asString
        for (word in listOf("one", "two")) {
            val card = data(call("/card/save", token, FormBody.Builder().add("cardPackId", pack).add("name", word).build())).asString
            // three minutes of study for each card
            call("/card/study/saveStudyCard", token, FormBody.Builder().add("cardId", card).add("studyState", "2").add("studyTime", "180000").build())
        }

        MMKV.initialize(ApplicationProvider.getApplicationContext())
        MMKV.mmkvWithID("mc_user_session").encode("token", token)
        AuthHeaderTask().run(AuthHeaderTask.TASK_ID)
        RefreshLayoutTask().run(RefreshLayoutTask.TASK_ID)

        val activity = Robolectric.buildActivity(LearnDataStatisticsActivity::class.java).setup().get()
        val binding = activity.binding as ActivityLearnDataStatisticsLayoutBinding
        val placeholder = binding.txtLearnNewCardCount.text.toString()
        val end = System.currentTimeMillis() + 15000
        while (binding.txtLearnNewCardCount.text.toString() == placeholder && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("2", binding.txtLearnNewCardCount.text.toString())
        assertEquals("0", binding.txtLearnCardReviewCount.text.toString())
        assertEquals("6", binding.txtTotalLearnTime.text.toString())
        assertEquals(1, binding.chartLearnTime.data.dataSetCount)
        assertEquals(3, binding.chartMaster.data.dataSetCount)
    }
}
