/*
 * Runs 词汇宝 against the in-process server. It signs a user in, makes a pack with two cards and
 * records study answers for them. It then drives CxbSubscribeVM and reads the results back from
 * the server. The second test wraps the app's default client so that it can see the viewList body
 * the screen sends when it opens.
 */
package ui.cxb.vm

import app.base.BaseApplication
import app.download.DownloadConfig
import app.rxhttp.RequestBuilder
import com.cyvoro.miaocard.ui.cxb.activity.CxbSubscribeActivity
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.ServerUser
import server.await

/** 词汇宝: the preview lists the cards answered 陌生 at least the chosen number of times, a saved subscription is kept, and 立即生成 makes a pack of them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CxbSubscribeVMTest {
    private val remote = ServerUser()

    @After
    fun tearDown() {
        remote.stop()
    }

    @Test
    fun previewListsTheCardsForgottenOftenEnoughAndASubscriptionIsKept() {
        val token = remote.signIn("13800000001")
        val pack = remote.data(remote.call("/card/add/user/cardPackage", token, FormBody.Builder().add("type", "1").add("name", "单词本").build())).asLong
        val json = "application/json".toMediaType()
        // The two new card ids, in the order apple, pear.
        val (apple, pear) = listOf("apple", "pear").map { remote.data(remote.call("/card/save", token, "{\"cardPackId\":$pack,\"name\":\"$it\",\"type\":1}".toRequestBody(json))).asLong }
        // apple is answered 陌生 twice; pear is answered 陌生 once and 熟悉 once. With the threshold 2
        // passed below, only apple qualifies.
        for ((card, answer) in listOf(apple to 0, apple to 0, pear to 0, pear to 2)) // 0 陌生, 2 熟悉
            remote.call("/card/study/saveStudyCard", token, FormBody.Builder().add("cardId", "$card").add("studyState", "$answer").build())

        val vm = CxbSubscribeVM()
        vm.loadPreviewCardData(0, 2, 1)
        assertEquals(listOf("apple"), await { vm.cardList.value }.map { it.name })
        vm.saveOrUpdateCxb(0, 2, 1)
        await { vm.saveSuccess.value }
        vm.getCxbSubscribeInfo(0)
        // status comes back as the string "0" and errorNum as the number 2.
        assertEquals(listOf("0", 2), await { vm.subscribeInfo.value }.let { listOf(it.status, it.errorNum) })

        vm.saveOrUpdateCxb(1, 2, 1, cardName = "错词本") // 词汇宝阶段's 立即生成: a pack of the previewed cards, now
        // find gives null until a studying pack named 错词本 exists, so await keeps asking the
        // server.
        val made = await { remote.data(remote.call("/card/index/user/plan/cardPackList", token, FormBody.Builder().build())).asJsonObject["studying"]
            .asJsonArray.map { it.asJsonObject }.find { it["name"].asString == "错词本" } }
        // One card, apple, the only card the preview listed.
        assertEquals(1, made["totalCardNum"].asInt)
    }

    @Test
    fun theScreenPreviewsTheSavedMonth() {
        val token = remote.signIn("13800000002")
        // The subscription with taskCycle 2 is saved before the screen opens.
        remote.call("/vocabulary/saveOrUpdate", token, "{\"subscriptionType\":0,\"errorNum\":1,\"taskCycle\":2}".toRequestBody("application/json".toMediaType()))
        val previews = java.util.concurrent.CopyOnWriteArrayList<String>()
        // The interceptor only copies viewList bodies and then proceeds, so the requests still
        // reach the server.
        RequestBuilder.setDefaultClient(DownloadConfig.getDefaultClient().newBuilder().addInterceptor { chain ->
            chain.request().takeIf { it.url.encodedPath.endsWith("vocabulary/viewList") }?.let { previews.add(Buffer().also(it.body!!::writeTo).readUtf8()) }
            chain.proceed(chain.request())
        }.build())

        Robolectric.buildActivity(CxbSubscribeActivity::class.java).setup()
        val preview = await { previews.firstOrNull() }
        // The body is also the failure message, so a mismatch shows what was sent.
        assertTrue(preview, preview.contains("\"taskCycle\":2"))
    }
}
