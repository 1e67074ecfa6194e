package com.cyvoro.miaocard.ui.me.activity

import android.os.Looper
import app.base.BaseApplication
import app.download.DownloadConfig
import app.rxhttp.RequestBuilder
import app.update.UpdateManager
import app.update2.HttpUpdateService
import app.update2.UpdateInfoParser
import com.cyvoro.app.update.widget.UpdateDialogActivity
import com.cyvoro.miaocard.databinding.ActivityAppAboutLayoutBinding
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The about screen's "check for update" finds a newer version and opens the update dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AboutActivityTest {
    private val original: OkHttpClient? = DownloadConfig.getDefaultClient()

    @After
    fun tearDown() {
        RequestBuilder.setDefaultClient(original)
    }

    @Test
    fun theUpdateCheckOpensTheUpdateDialog() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.2.0"
        val answer = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"versionId\":1,\"status\":\"1\",\"versionName\":\"v\"," +
            "\"versionNumber\":\"1.3.0\",\"versionInformation\":\"修复问题\",\"forceUpdate\":0,\"downloadUrl\":\"https://files.example/app.apk\"}}"
        RequestBuilder.setDefaultClient(OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(answer.toResponseBody("application/json".toMediaType())).build()
        }).build())
        UpdateManager.getConfig().setCheckUrl("https://updates.example/about")
            .setUpdateHttpService(HttpUpdateService()).setUpdateParser(UpdateInfoParser())

        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        (activity.binding as ActivityAppAboutLayoutBinding).aboutUpdate.performClick()
        var started = shadowOf(activity).nextStartedActivity
        val end = System.currentTimeMillis() + 5000
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(activity).nextStartedActivity
        }
        assertEquals(UpdateDialogActivity::class.java.name, started!!.component!!.className)
    }
}
