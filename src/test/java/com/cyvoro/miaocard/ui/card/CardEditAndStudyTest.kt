package com.cyvoro.miaocard.ui.card

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.cardeditor.BaseCardEditActivity
import app.util3.ClickUtils
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackType
import com.cyvoro.miaocard.bean.card.CardPackageDir
import com.cyvoro.miaocard.ui.card.activity.AddFillBlankCardActivity
import com.cyvoro.miaocard.ui.card.activity.AddQuestionAnswerActivity
import com.cyvoro.miaocard.ui.card.activity.PreviewCardActivity
import com.cyvoro.miaocard.ui.study.activity.CardStudyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Answers
import server.ok

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CardEditAndStudyTest {
    @get:Rule
    val answers = Answers()

    @Before
    fun setUp() {
        app.init.RefreshLayoutTask().run(app.init.RefreshLayoutTask.TASK_ID) // the loading pages, as the app's start registers them
    }

    private fun await(what: String, done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /** The question-and-answer editor for catalogue 3 of pack 7, with a question and an answer typed. */
    private fun typedEditor(): AddQuestionAnswerActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), AddQuestionAnswerActivity::class.java)
            .putExtras(BaseCardEditActivity.buildArgs(7L, CardPackType.QuestionAndAnswer.type, CardPackageDir(3L, 0L, 0, "第一章")))
        val activity = Robolectric.buildActivity(AddQuestionAnswerActivity::class.java, intent).setup().get()
        activity.binding.reFront.setHtml("问题一")
        activity.binding.reBack.setHtml("答案一")
        return activity
    }

    @Test
    fun questionAnswerEditorSavesTheTypedCardToItsCatalog() {
        answers["save"] = ok("42")
        val activity = typedEditor()

        activity.findViewById<View>(R.id.txt_save).performClick()

        await("the saved card id") { activity.viewModel.cardIdLive.value == 42L }
        val body = answers.requests.first { it.first.encodedPath.endsWith("save") }.second
        assertTrue(body, body.contains("\"cardPackId\":7") && body.contains("\"catalogId\":3"))
        assertTrue(body, body.contains("问题一") && body.contains("答案一"))
        // Once saved, the button offers a new card instead of saving again.
        assertEquals("新建", activity.findViewById<TextView>(R.id.txt_save).text.toString())
    }

    @Test
    fun fillBlankEditorMakesRoomForTheKeyboardThatOpens() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), AddFillBlankCardActivity::class.java)
            .putExtras(BaseCardEditActivity.buildArgs(7L, CardPackType.FillBlank.type, CardPackageDir(3L, 0L, 0, "第一章")))
        val activity = Robolectric.buildActivity(AddFillBlankCardActivity::class.java, intent).setup().get()
        val content = activity.binding.reContent
        content.onFocusChangeListener.onFocusChange(content, true) // the blank's box focused (Robolectric's WebView takes no focus)

        // The keyboard opens: the window's visible frame ends 2000 px above the decor's bottom.
        val decor = activity.window.decorView
        decor.bottom += 2000
        decor.viewTreeObserver.dispatchOnGlobalLayout()

        // The card is lifted as far as its top allows, and the rest of the keyboard's height goes into the space below.
        assertTrue(activity.binding.space.layoutParams.height > 0)
    }

    @Test
    fun previewSavedTwiceUpdatesTheCardItCreated() {
        answers["save"] = ok("42")
        answers["update/42"] = ok("null")
        val editor = typedEditor()
        editor.findViewById<View>(R.id.txt_preview).performClick()
        val preview = Robolectric.buildActivity(PreviewCardActivity::class.java, shadowOf(editor).nextStartedActivity).setup().get()

        val save = { ClickUtils.lastClickTime = 0L; preview.findViewById<View>(R.id.btn_save).performClick() } // taps apart, past the double-tap guard
        save()
        await("the created card id") { preview.cardViewModel.cardIdLive.value == 42L }
        save()

        await("the update") { answers.requests.any { it.first.encodedPath.contains("/update/") } }
        val update = answers.requests.first { it.first.encodedPath.contains("/update/") }.first.encodedPath
        assertTrue(update, update.endsWith("/update/42"))
    }

    @Test
    fun studyScreenShowsProgressAndUploadsTheSwipedCardState() {
        answers["getCardPackTodayStudyCardId/5"] = ok("[]")
        answers["getCardPackStudyProgress/5"] = ok("[1,3]")
        answers["getStudyCardIds"] = ok("[11,12]")
        answers["saveStudyCard"] = ok("null")
        val intent = Intent(ApplicationProvider.getApplicationContext(), CardStudyActivity::class.java)
            .putExtra("key_card_pack_id", 5L)
        val activity = Robolectric.buildActivity(CardStudyActivity::class.java, intent).setup().get()

        val progress = activity.findViewById<TextView>(R.id.txt_study_plan_progress)
        await("the plan progress") { progress.text.toString() == "1/3" }
        // the progress comes before the card ids: the stack holds its cards once the first asks for its detail
        await("the cards") { answers.requests.any { it.first.encodedPath.endsWith("/details") } }

        // The stack reports the top card swiped to the remember side.
        activity.onCardSwiped(2, null)

        await("the saved study state") { answers.requests.any { it.first.encodedPath.endsWith("saveStudyCard") } }
        val body = answers.requests.first { it.first.encodedPath.endsWith("saveStudyCard") }.second
        assertTrue(body, body.contains("\"cardId\":11") && body.contains("\"cardPackId\":5"))
    }
}
