/*
 * Checks the listening flow from the pack list to playback, with canned server replies and a
 * simulated media player. A pack row tap should start the detail screen, and its intent is
 * captured and then built by hand. The detail screen should list the pack's audio and show the
 * pack name and audio count. A tap on the audio should start the player created by the app, and
 * the adapter should mark that row as playing.
 */
package com.cyvoro.miaocard.ui.listening

import android.content.Context
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.ui.listening.activity.ListeningDetailActivity
import com.cyvoro.miaocard.ui.listening.activity.MyListeningActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.util.DataSource
import server.Answers
import server.ok

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ListeningScreensTest {
    /**
     * Gives canned replies keyed by request path.
     */
    @get:Rule
    val answers = Answers()

    /**
     * Shared by the served audio row and the player's media info; the two must match, or the
     * player has no info for the source.
     */
    private val audioUrl = "https://files.example/unit1.mp3"

    /**
     * One pack with one audio, plus the user's space figures.
     */
    private fun serve() {
        answers["getUserSpaceVo"] = ok("{\"maxSpace\":10485760,\"usedSpace\":1048576}")
        answers["hearingPackage/appPageList"] =
            ok("{\"total\":1,\"rows\":[{\"id\":3,\"name\":\"英语听力\",\"isSynchronization\":false,\"num\":1}]}")
        answers["hearing/appPageList"] =
            ok("{\"total\":1,\"rows\":[{\"id\":11,\"duration\":125,\"fileUrl\":\"$audioUrl\",\"fileName\":\"Unit 1\"}]}")
    }

    /**
     * Up to 200 rounds of idling with a 20 ms sleep each, about 4 s of real time, returning at the
     * first pass.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun aPackOpensItsAudiosAndATapPlaysOne() {
        serve()
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The active network gets internet capability before any screen is built.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // Duration 125000 ms matches the served 125 s, and the second value is the preparation
        // delay, set to 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioUrl), ShadowMediaPlayer.MediaInfo(125000, 0))
        var player: MediaPlayer? = null
        // Captures the player the app creates, so its state can be read after the tap.
        ShadowMediaPlayer.setCreateListener { mp, _ -> player = mp }

        val list = Robolectric.buildActivity(MyListeningActivity::class.java).setup().get()
        val packs = list.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until the pack row is bound from the served list.
        waitFor { packs.findViewHolderForAdapterPosition(0) != null }
        packs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The started intent is only recorded, so the detail activity is built from it next,
        // keeping its extras.
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(ListeningDetailActivity::class.java.name, intent.component!!.className)

        val detail = Robolectric.buildActivity(ListeningDetailActivity::class.java, intent).setup().get()
        val audios = detail.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { audios.findViewHolderForAdapterPosition(0) != null }
        // The name and the count come from the pack that was tapped, passed along in the intent.
        assertEquals("英语听力", detail.findViewById<android.widget.TextView>(R.id.txt_listening_name).text.toString())
        assertEquals("(1)", detail.findViewById<android.widget.TextView>(R.id.txt_audio_count).text.toString())

        audios.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { player?.let { shadowOf(it).state } == ShadowMediaPlayer.State.STARTED }
        // Position 0 is the only audio, so the adapter must mark it as playing.
        assertEquals(0, (audios.adapter as app.ui.adapter.ListeningAudioAdapter).getPlayingPosition())
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player!!).state)
    }
}
