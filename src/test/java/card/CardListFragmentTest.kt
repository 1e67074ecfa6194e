package card

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication
import app.download.DownloadConfig
import app.rxhttp.RequestBuilder
import com.cyvoro.miaocard.R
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CardListFragmentTest {
    private val original: OkHttpClient? = DownloadConfig.getDefaultClient()

    @After
    fun tearDown() {
        RequestBuilder.setDefaultClient(original)
    }

    @Test
    fun opensOnTheFirstPackAndListsItsCards() {
        val answers = mapOf(
            "cardPack/user/packIds" to "[{\"id\":7,\"name\":\"英语\"},{\"id\":8,\"name\":\"数学\"}]",
            "studyStates/statistics" to "[{\"num\":1,\"stateChina\":\"新卡\",\"studyState\":0,\"studyStatusEnum\":\"NEW\"}]",
            "index/card/search" to "{\"total\":1,\"rows\":[{\"cardId\":1,\"cardPackId\":7,\"catalogId\":0," +
                "\"name\":\"apple\",\"studyState\":0}],\"isRefresh\":true,\"hasMore\":false}"
        )
        RequestBuilder.setDefaultClient(OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            val path = chain.request().url.encodedPath
            val data = answers.entries.firstOrNull { path.endsWith(it.key) }?.value
            val json = if (data == null) "{\"code\":500,\"msg\":\"down\",\"data\":null}" else "{\"code\":200,\"msg\":\"ok\",\"data\":$data}"
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(json.toResponseBody("application/json".toMediaType())).build()
        }).build())

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, CardListFragment.newInstance()).commitNow()
        val cards = activity.findViewById<RecyclerView>(R.id.rv_card)
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if ((cards.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(10)
        }
        assertEquals("英语", activity.findViewById<TextView>(R.id.txt_title).text.toString())
        assertEquals(1, cards.adapter!!.itemCount)
    }
}
