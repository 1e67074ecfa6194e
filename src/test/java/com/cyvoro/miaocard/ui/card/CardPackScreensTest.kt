/*
 * Drives the card pack screens against a local AppServer over real HTTP. setUp starts the server
 * on a free port and puts its address in the app.server property. It then signs in, stores the
 * token in the mc_user_session MMKV store and runs the auth-header and refresh-layout startup
 * tasks. The helpers seed packs, catalogues and cards through the same API paths the screens use.
 * waitFor pumps the main looper while the screens load. The three tests cover searching within one
 * pack, a store pack's catalogue tab, and copying from a card page whose catalogue has been
 * emptied.
 */
package com.cyvoro.miaocard.ui.card

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.card.adapter.CardCatalogAdapter
import app.card.adapter.CardCatalogAdapter2
import card.CardPackageCardOrDirFragment
import com.cyvoro.miaocard.bean.card.CardInfo
import com.cyvoro.miaocard.bean.card.CardPackageCard
import com.cyvoro.miaocard.bean.card.CardPackageDir
import com.cyvoro.miaocard.ui.card.activity.CardOfCatalogDetailActivity
import com.cyvoro.miaocard.ui.card.activity.CardPackDetailOfStoreActivity
import app.init.AuthHeaderTask
import app.init.RefreshLayoutTask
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
import java.time.Duration

/** The card pack screens against the app server stand-in, signed in as one user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CardPackScreensTest {
    private val server = AppServer()
    private val http = OkHttpClient()
    private lateinit var token: String

    /**
     * Posts the body to the server path and returns the reply body as a string. The raw token goes
     * in the Authorization header. The token defaults to the signed-in one, and null sends no
     * header. use closes the response.
     */
    private fun call(path: String, body: RequestBody, auth: String? = token): String {
        val request = Request.Builder().url(server.url() + path).post(body)
        if (auth != null) request.header("Authorization", auth)
        return http.newCall(request.build()).execute().use { it.body!!.string() }
    }

    private fun form(vararg pairs: Pair<String, String>) =
        FormBody.Builder().apply { pairs.forEach { add(it.first, it.second) } }.build()

    /**
     * Takes the data member out of the reply's JSON envelope.
     */
    private fun data(reply: String) = JsonParser.parseString(reply).asJsonObject.get("data")

    /**
     * Asks for a verification code, then logs in with the code the server recorded for that
     * mobile. The returned uuid serves as the token.
     */
    private fun signIn(mobile: String): String {
        call("/card/api/dict/verificationCode", form("mobile" to mobile), null)
        val login = "{\"mobile\":\"$mobile\",\"code\":\"${server.codes[mobile]}\",\"loginType\":0}"
        return data(call("/public/user/login", login.toRequestBody("application/json".toMediaType()), null))
            .asJsonObject.get("uuid").asString
    }

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port, and url() reports the real address.
        server.start(0)
        // The property holds the server address during the test, and tearDown clears it.
        System.setProperty("app.server", server.url())
        token = signIn("13800000001")
        // MMKV must be initialized before mmkvWithID can open the session store.
        MMKV.initialize(ApplicationProvider.getApplicationContext())
        MMKV.mmkvWithID("mc_user_session").encode("token", token)
        AuthHeaderTask().run(AuthHeaderTask.TASK_ID)
        RefreshLayoutTask().run(RefreshLayoutTask.TASK_ID)
    }

    @After
    fun tearDown() {
        System.clearProperty("app.server")
        server.stop()
    }

    /**
     * Creates a type 1 pack, then saves each name as a type 1 card under the owner's token. The
     * details are fetched with the signed-in token, and the result is parsed into CardPackageInfo.
     */
    private fun newPack(name: String, vararg cards: String, owner: String = token, catalogId: Long = 0): CardPackageInfo {
        val id = data(call("/card/add/user/cardPackage", form("type" to "1", "name" to name), owner)).asLong
        cards.forEach { call("/card/save", form("cardPackId" to "$id", "name" to it, "type" to "1"), owner) }
        return Gson().fromJson(data(call("/card/cardPack/details", form("cardPackId" to "$id"))), CardPackageInfo::class.java)
    }

    /**
     * Polls up to 500 times at 10 ms and returns silently on timeout, so the following assertion
     * reports the failure.
     */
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
        // The other pack's "apple pie" must never show up, because the search is limited to the
        // opened pack.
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
        // "apple" matches apple and pineapple but not banana. The names are sorted because the
        // list's order is not fixed.
        assertEquals(listOf("apple", "pineapple"), adapter.data.map { it.name.orEmpty() }.sorted())
    }

    @Test
    fun aStorePacksDetailShowsItsCatalogue() {
        // A second user owns this pack, so the signed-in user sees the store's add-to-study
        // button.
        val author = signIn("13800000002")
        val pack = newPack("Poems", "Quiet Night", owner = author)
        // Creates a catalogue named Tang and puts Spring Dawn inside it. Quiet Night stays at the
        // top level, so the top list shows two items: the Tang entry, then Quiet Night.
        val unit = data(call("/card/cardPackCatalog/save", form("cardPackId" to "${pack.cardPackId}", "name" to "Tang"), author)).asLong
        call("/card/save", form("cardPackId" to "${pack.cardPackId}", "catalogId" to "$unit", "name" to "Spring Dawn", "type" to "1"), author)

        val intent = Intent(ApplicationProvider.getApplicationContext(), CardPackDetailOfStoreActivity::class.java)
            .putExtra("key_card_pack_id", pack.cardPackId)
        val activity = Robolectric.buildActivity(CardPackDetailOfStoreActivity::class.java, intent).setup().get()
        val name = activity.findViewById<TextView>(R.id.txt_card_name)
        waitFor { name.text.toString() == "Poems" }
        assertEquals("添加学习", activity.findViewById<TextView>(R.id.btn_card_opt).text.toString())
        // the catalogue is the second tab and loads when it is shown
        activity.findViewById<ViewPager2>(R.id.viewPage).setCurrentItem(1, false)
        // catalogue returns null until the tab's fragment and its view exist, hence the safe
        // calls.
        waitFor { catalogue(activity)?.adapter?.itemCount == 2 }
        val items = (catalogue(activity)!!.adapter as CardCatalogAdapter2).data
        assertEquals("Tang", (items[0] as CardPackageDir).catalogue)
        assertEquals("Quiet Night", (items[1] as CardPackageCard).name)
    }

    @Test
    fun copyingOnACardPageOfAnEmptiedCatalogueCopiesNothing() {
        val pack = newPack("Words")
        val unit = data(call("/card/cardPackCatalog/save", form("cardPackId" to "${pack.cardPackId}", "name" to "Unit 1"))).asLong
        val card = data(call("/card/save", form("cardPackId" to "${pack.cardPackId}", "catalogId" to "$unit", "name" to "apple", "type" to "1"))).asLong
        // The card is removed through the API, so the CardInfo the page opens with names a card
        // that no longer exists.
        call("/card/remove", form("cardId" to "$card")) // its only card is deleted on another phone
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CardOfCatalogDetailActivity.start(host, pack.cardPackId, pack.type,
            CardInfo(card, pack.cardPackId, unit, null, null, "apple", 0), CardPackageDir(unit, 0, 0, "Unit 1"))
        // start builds the intent on the host activity. nextStartedActivity hands that intent to
        // Robolectric to build the real page.
        val activity = Robolectric.buildActivity(CardOfCatalogDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor { activity.findViewById<ViewPager2>(R.id.viewPage).adapter != null }
        // Advancing the looper three seconds runs tasks that were posted with delays before the
        // copy is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        activity.findViewById<View>(R.id.layout_copy).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The catalogue's card ids are still empty, so the copy added nothing.
        assertEquals(0, data(call("/card/cardPackCatalog/child/cardIds", form("cardPackId" to "${pack.cardPackId}", "catalogId" to "$unit"))).asJsonArray.size())
    }

    /**
     * Returns the list inside the first CardPackageCardOrDirFragment the activity hosts, or null
     * when no such fragment or view exists.
     */
    private fun catalogue(activity: CardPackDetailOfStoreActivity): RecyclerView? =
        activity.supportFragmentManager.fragments.filterIsInstance<CardPackageCardOrDirFragment>()
            .firstOrNull()?.view?.findViewById(R.id.rv_dir_card)
}
