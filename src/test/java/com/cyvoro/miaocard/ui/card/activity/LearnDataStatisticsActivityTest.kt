/*
 * Checks that the learning statistics screen shows a user's week as the server works it out from
 * study records saved through its API. The test signs in, makes a pack, saves two cards and
 * records one study of each, then builds the activity. It pumps the main looper until the new-card
 * count leaves its first text, and then compares the counts, the total time and the number of data
 * sets in both charts.
 */
package com.cyvoro.miaocard.ui.card.activity

import android.os.Looper
import app.base.BaseApplication
import com.cyvoro.miaocard.databinding.ActivityLearnDataStatisticsLayoutBinding
import okhttp3.FormBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ServerUser

/** The statistics screen shows the signed-in user's week as the server stand-in counts it from saved study records. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class LearnDataStatisticsActivityTest {
    /**
     * A fresh server per test instance, which the test signs into and fills before the screen is
     * built.
     */
    private val remote = ServerUser()

    @After
    fun tearDown() {
        // Stops the server after each test, even when an assertion failed.
        remote.stop()
    }

    @Test
    fun theWeeksFiguresOfTheUserAreShown() {
        val mobile = "13800000003"
        val token = remote.signIn(mobile)
        // The pack id comes back as the reply's data and is sent as the cardPackId of each saved
        // card.
        val pack = remote.data(remote.call("/card/add/user/cardPackage", token, FormBody.Builder().add("type", "1").add("name", "Words").build())).asString
        for (word in listOf("one", "two")) {
            val card = remote.data(remote.call("/card/save", token, FormBody.Builder().add("cardPackId", pack).add("name", word).build())).asString
            // three minutes of study for each card
            remote.call("/card/study/saveStudyCard", token, FormBody.Builder().add("cardId", card).add("studyState", "2").add("studyTime", "180000").build())
        }


        // setup() runs the lifecycle to resumed, so the screen's data request starts here.
        val activity = Robolectric.buildActivity(LearnDataStatisticsActivity::class.java).setup().get()
        val binding = activity.binding as ActivityLearnDataStatisticsLayoutBinding
        // The text before any reply arrives, kept so the loop can tell when the figures have
        // landed.
        val placeholder = binding.txtLearnNewCardCount.text.toString()
        val end = System.currentTimeMillis() + 15000
        // Idles the main looper until the count changes or 15 s of wall time pass; on timeout the
        // asserts below fail with the first text.
        while (binding.txtLearnNewCardCount.text.toString() == placeholder && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("2", binding.txtLearnNewCardCount.text.toString())
        assertEquals("0", binding.txtLearnCardReviewCount.text.toString())
        // Two cards at 180000 ms each make 360000 ms, which the screen shows as 6.
        assertEquals("6", binding.txtTotalLearnTime.text.toString())
        assertEquals(1, binding.chartLearnTime.data.dataSetCount)
        assertEquals(3, binding.chartMaster.data.dataSetCount)
    }
}
