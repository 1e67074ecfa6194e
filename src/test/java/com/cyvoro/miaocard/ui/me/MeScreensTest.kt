package com.cyvoro.miaocard.ui.me

import android.os.Looper
import android.widget.TextView
import com.cyvoro.common.widget.SwitchButton
import app.base.BaseApplication
import app.download.DownloadConfig
import app.rxhttp.RequestBuilder
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.ui.me.activity.MessageSettingActivity
import com.cyvoro.miaocard.ui.me.activity.SuggestActivity
import com.cyvoro.miaocard.ui.me.activity.UpdateAccountNameActivity
import android.app.Activity
import android.widget.EditText
import app.user.UserSession
import com.tencent.mmkv.MMKV
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MeScreensTest {
    private var original: OkHttpClient? = null
    private var renamed = 0

    @Before
    fun setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        app.init.RefreshLayoutTask().run(app.init.RefreshLayoutTask.TASK_ID) // the loading pages, as the app's start registers them
        original = DownloadConfig.getDefaultClient()
        RequestBuilder.setDefaultClient(OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            val path = chain.request().url.encodedPath
            if (path.endsWith("updateUserInfo")) renamed++
            val json = when {
                path.endsWith("getUserStatus") -> "{\"code\":200,\"msg\":\"ok\",\"data\":{\"isPush\":false}}"
                path.endsWith("updateUserInfo") -> "{\"code\":200,\"msg\":\"ok\",\"data\":true}"
                else -> "{\"code\":500,\"msg\":\"down\",\"data\":null}"
            }
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(json.toResponseBody("application/json".toMediaType())).build()
        }).build())
    }

    @After
    fun tearDown() {
        RequestBuilder.setDefaultClient(original)
    }

    private fun idle() = repeat(30) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }

    @Test
    fun messageSettingShowsThePushStateTheServerKeeps() {
        val activity = Robolectric.buildActivity(MessageSettingActivity::class.java).setup().get()
        assertEquals("消息通知", activity.findViewById<TextView>(R.id.txt_title).text.toString())
        idle()
        assertFalse(activity.findViewById<SwitchButton>(R.id.switch_receiver).isChecked)
    }

    @Test
    fun suggestionTypesActAsARadioPair() {
        val activity = Robolectric.buildActivity(SuggestActivity::class.java).setup().get()
        assertEquals("投诉与建议", activity.findViewById<TextView>(R.id.txt_title).text.toString())
        val first = activity.findViewById<android.view.View>(R.id.suggest_img1)
        val second = activity.findViewById<android.view.View>(R.id.suggest_img2)
        assertTrue(first.isSelected)
        activity.findViewById<android.view.View>(R.id.suggest_layout2).performClick()
        assertTrue(second.isSelected)
        assertFalse(first.isSelected)
    }

    @Test
    fun accountNameIsSavedOnlyWhenItIsChinese() {
        val controller = Robolectric.buildActivity(UpdateAccountNameActivity::class.java).setup()
        val activity = controller.get()
        val input = activity.findViewById<EditText>(R.id.account_name)
        val save = activity.findViewById<android.view.View>(R.id.txt_title_right)
        input.setText("abc")
        save.performClick()
        idle()
        assertEquals(0, renamed)
        input.setText("中文")
        save.performClick()
        idle()
        assertEquals(1, renamed)
        assertEquals("中文", UserSession.nickName)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
