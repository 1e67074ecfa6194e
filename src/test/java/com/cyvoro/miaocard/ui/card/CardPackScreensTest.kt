package com.cyvoro.miaocard.ui.card

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.card.adapter.CardCatalogAdapter
import app.init.AuthHeaderTask
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.ui.card.activity.SearchCardInPackageActivity
import com.google.gson.Gson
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.AppServer

/** The card pack screens against the app server stand-in, signed in as one user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CardPackScreensTest {
    private val server = AppServer()
    private val http = OkHttpClient()
    private lateinit var token: String

    private fun call(path: String, body: RequestBody, auth: String? = token): String {
        val request = Request.Builder().url(server.url() + path).post(body)
        if (auth != null) request.header("Authorization", auth)
        return http.newCall(request.build()).execute().use { it.body!!.string() }
    }

    private fun form(vararg pairs: Pair<String, String>) =
        FormBody.Builder().apply { pairs.forEach { add(it.first, it.second) } }.build()

    private fun data(reply: String) = JsonParser.parseString(reply).asJsonObject.get("data")

    @Before
    fun setUp() {
        server.start(0)
        System.setProperty("app.server", server.url())
        call("/card/api/dict/verificationCode", form("mobile" to "13800000001"), null)
        val login = "{\"mobile\":\"13800000001\",\"code\":\"${server.codes["13800000001"]}\",\"loginType\":0}"
        token = data(call("/public/user/login", login.toRequestBody("application/json".toMediaType()), null))
            .asJsonObject.get("uuid").asString
        MMKV.initialize(ApplicationProvider.getApplicationContext())
        MMKV.mmkvWithID("mc_user_session").encode("token", token)
        AuthHeaderTask().run(AuthHeaderTask.TASK_ID)
    }

    @After
    fun tearDown() {
        System.clearProperty("app.server")
        server.stop()
    }

    private fun newPack(name: String, vararg cards: String): CardPackageInfo {
        val id = data(call("/card/add/user/cardPackage", form("type" to "1", "name" to name))).asLong
        cards.forEach { call("/card/save", form("cardPackId" to "$id", "name" to it, "type" to "1")) }
        return Gson().fromJson(data(call("/card/cardPack/details", form("cardPackId" to "$id"))), CardPackageInfo::class.java)
    }

    private fun waitFor(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun searchingAPackListsOnlyItsCardsThatMatch() {
        val pack = newPack("Words", "apple", "banana", "pineapple")
        newPack("Other", "apple pie")
        val intent = Intent(ApplicationProvider.getApplicationContext(), SearchCardInPackageActivity::class.java)
            .putExtra(SearchCardInPackageActivity.cardPackageKey, pack)
        val activity = Robolectric.buildActivity(SearchCardInPackageActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_card)
        val adapter = list.adapter as CardCatalogAdapter
        waitFor { adapter.data.size == 3 }
        assertEquals(3, adapter.data.size)

        activity.findViewById<EditText>(R.id.et_search).setText("apple")
        waitFor { adapter.data.size == 2 }
        assertEquals(listOf("apple", "pineapple"), adapter.data.map { it.name.orEmpty() }.sorted())
    }
}
