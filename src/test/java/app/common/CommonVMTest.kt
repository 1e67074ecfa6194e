package app.common

import android.os.Looper
import app.base.BaseApplication
import app.download.DownloadConfig
import app.rxhttp.RequestBuilder
import com.tencent.mmkv.MMKV
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CommonVMTest {
    private val answers = HashMap<String, String>()
    private val asked = ArrayList<String>()
    private var original: OkHttpClient? = null

    @Before
    fun setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        original = DownloadConfig.getDefaultClient()
        RequestBuilder.setDefaultClient(OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            val url = chain.request().url
            asked.add(url.toString())
            val json = answers.entries.firstOrNull { url.encodedPath.endsWith(it.key) }?.value
                ?: "{\"code\":500,\"msg\":\"down\",\"data\":null}"
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(json.toResponseBody("application/json".toMediaType())).build()
        }).build())
    }

    @After
    fun tearDown() {
        RequestBuilder.setDefaultClient(original)
    }

    private fun ok(data: String) = "{\"code\":200,\"msg\":\"ok\",\"data\":$data}"

    private fun <T> await(read: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        fail("no value")
        throw IllegalStateException()
    }

    @Test
    fun homeCacheIsLoadedSavedAndReadBackByInit() {
        answers["device/list"] = ok("[{\"deviceId\":\"AABBCCDDEEFF\",\"isBinding\":1,\"isNeedUpdate\":false}]")
        answers["getIndexStatisticalData"] = ok("{\"todayReadyNum\":3,\"todayAlreadyNum\":1,\"todayStudyTime\":2.5}")
        CommonVM.refreshCache()
        val (devices, overview) = await { CommonVM.getHomeCache() }
        assertEquals("AABBCCDDEEFF", devices.single().deviceId)
        assertEquals(3, overview.todayReadyNum)

        CommonVM.init()
        assertEquals(2.5f, CommonVM.getHomeCache()!!.second.todayStudyTime)
    }

    @Test
    fun firmwareVersionIsAskedForTheDeviceGeneration() {
        answers["firmware/version"] = ok("{\"versionId\":1,\"status\":\"1\",\"revision\":\"r\",\"versionName\":\"V12\"," +
            "\"versionNumber\":\"12\",\"versionInformation\":\"\",\"downloadUrl\":\"\"}")
        CommonVM.checkDeviceVersion()
        assertEquals("12", await { CommonVM.getLatestVersion() }.versionNumber)
        assertEquals("1", asked.last { it.contains("firmware/version") }.substringAfter("otaType="))
    }
}
