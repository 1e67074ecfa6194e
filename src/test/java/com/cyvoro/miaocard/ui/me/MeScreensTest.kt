/*
 * Drives three "me" screens through Robolectric, with every HTTP request answered by the Answers
 * rule from replies keyed by path suffix. setUp registers the loading pages and the replies before
 * each test builds its activity. idle() then pumps the main looper so that those replies reach the
 * views. renamed() reads the rule's request log, so the account-name test can show that a rejected
 * name never went out as a request.
 */
package com.cyvoro.miaocard.ui.me

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.base.BaseApplication
import app.user.UserSession
import com.cyvoro.common.widget.SwitchButton
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.ui.me.activity.MessageSettingActivity
import com.cyvoro.miaocard.ui.me.activity.SuggestActivity
import com.cyvoro.miaocard.ui.me.activity.UpdateAccountNameActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.Answers
import server.ok

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MeScreensTest {
    @get:Rule
    val answers = Answers()

    /**
     * Counts requests whose encoded path ends in updateUserInfo. The log grows through the whole
     * test, so the count is cumulative: 0 after the rejected "abc" and 1 after the accepted "中文".
     */
    private fun renamed() = answers.requests.count { it.first.encodedPath.endsWith("updateUserInfo") }

    @Before
    fun setUp() {
        // Runs in each test before any activity is built.
        app.init.RefreshLayoutTask().run(app.init.RefreshLayoutTask.TASK_ID) // the loading pages, as the app's start registers them
        // ok() wraps this as {"code":200,"msg":"ok","data":{"isPush":false}}. The message-setting
        // test expects this false value to show as an unchecked switch.
        answers["getUserStatus"] = ok("{\"isPush\":false}")
        // The rename test's second save depends on this success reply.
        answers["updateUserInfo"] = ok("true")
    }

    /**
     * Runs a fixed 30 rounds, about 300 ms, with no early exit. Each sleep gives replies handled
     * on other threads time to post back to the main looper, and the next idle runs them.
     */
    private fun idle() = repeat(30) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }

    @Test
    fun messageSettingShowsThePushStateTheServerKeeps() {
        val activity = Robolectric.buildActivity(MessageSettingActivity::class.java).setup().get()
        // Checked before idle(), so the title is already set once setup() returns.
        assertEquals("消息通知", activity.findViewById<TextView>(R.id.txt_title).text.toString())
        idle()
        // Read only after idle(), when the getUserStatus reply has been applied.
        assertFalse(activity.findViewById<SwitchButton>(R.id.switch_receiver).isChecked)
    }

    @Test
    fun suggestionTypesActAsARadioPair() {
        val activity = Robolectric.buildActivity(SuggestActivity::class.java).setup().get()
        assertEquals("投诉与建议", activity.findViewById<TextView>(R.id.txt_title).text.toString())
        val first = activity.findViewById<android.view.View>(R.id.suggest_img1)
        val second = activity.findViewById<android.view.View>(R.id.suggest_img2)
        // Before any click the first type is already selected, so it is the default.
        assertTrue(first.isSelected)
        // Clicks the row layout rather than the image, so the row's click handler moves the
        // selection.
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
        // Gives an accidental request time to show up in the log before renamed() is checked.
        idle()
        assertEquals(0, renamed())
        assertEquals("请输入中文", ShadowToast.getTextOfLatestToast())
        // The same save button is clicked again, now with Chinese text, and gets setUp's
        // ok("true") reply.
        input.setText("中文")
        save.performClick()
        idle()
        assertEquals(1, renamed())
        // A successful rename also writes the new name into UserSession.
        assertEquals("中文", UserSession.nickName)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
