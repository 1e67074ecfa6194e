/*
 * Runs CardCreatedVM against ServerUser. It signs in, creates a word pack and a poetry pack, adds
 * one card to each, and then looks cards up by typed HTML text. Each step waits with await until
 * the view model's LiveData holds the expected value.
 */
package app.cardpack

import app.base.BaseApplication
import com.cyvoro.miaocard.bean.card.EnglishWordCardTemplate
import com.cyvoro.miaocard.bean.card.PoetryCardTemplate
import okhttp3.FormBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.ServerUser
import server.await

/** The word and poetry editors look up what is typed: a word finds its word card, a title lists the poems with dynasty and writer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CardLookupTest {
    private val remote = ServerUser()

    @After
    fun tearDown() {
        remote.stop()
    }

    /**
     * Creates a card pack of the given type and name for the token's user and returns the new
     * pack's id, read from the response data as a long.
     */
    private fun pack(token: String, type: Int, name: String) =
        remote.data(remote.call("/card/add/user/cardPackage", token, FormBody.Builder().add("type", "$type").add("name", name).build())).asLong

    @Test
    fun aTypedWordOrTitleFindsTheCardsMadeBefore() {
        val token = remote.signIn("13800000001")
        val vm = CardCreatedVM()
        vm.createCard(EnglishWordCardTemplate(pack(token, 1, "单词本"), 0, "<p>apple</p>", explanation = "<p>苹果</p>"))
        val word = await { vm.cardIdLive.value }
        vm.createCard(PoetryCardTemplate(pack(token, 2, "古诗本"), 0, "<p>静夜思</p>", "<p>唐 李白</p>", "<p>床前明月光</p>"))
        // Both creates publish to the same cardIdLive, so this wait ignores the first card's id
        // until a different one appears.
        await { vm.cardIdLive.value?.takeIf { it != word } }

        // The input keeps its HTML tags, while the matched card's name comes back as the bare
        // word.
        vm.matchEnglishWord("<p>apple</p>")
        assertEquals("apple", await { vm.englishDetailLive.value }.name)
        vm.matchEnglishWord("<p>pear</p>")
        await { Unit.takeIf { vm.englishDetailLive.value == null } } // an unknown word finds nothing

        vm.searchPoetry("<p>静夜</p>")
        val poem = await { vm.poemListLive.value?.firstOrNull() }
        // The "<p>唐 李白</p>" field comes back split at the space into dynasty and writer.
        assertEquals(listOf("静夜思", "唐", "李白"), listOf(poem.title, poem.dynasty, poem.writer))
        vm.loadPoemDetailById(poem.id)
        assertEquals("静夜思", await { vm.cardDetailLive.value }.name)
    }
}
