/*
 * Advances the main looper's clock to test UseTimeManager's rest prompt. After 39 minutes of
 * tracked use no dialog exists; after 41 minutes a showing dialog holds a txt_time countdown. MMKV
 * and ActivityTracker are initialised and an activity is set up before clearAllData and
 * startTracking run.
 */
package app.user

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.activity.ActivityTracker
import app.base.BaseApplication
import com.cyvoro.miaocard.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.tencent.mmkv.MMKV
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class UseTimeManagerTest {

    @Test
    fun fortyMinutesOfUseBringTheFifteenMinuteRest() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        UseTimeManager.clearAllData()
        UseTimeManager.startTracking()

        ShadowLooper.idleMainLooper(39, TimeUnit.MINUTES)
        assertNull(ShadowDialog.getLatestDialog())

        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES)
        val rest = ShadowDialog.getLatestDialog()
        assertTrue(rest.isShowing)
        // The rest counts down from 15 minutes.
        val left = rest.findViewById<TextView>(R.id.txt_time).text.toString()
        // The pattern accepts anything from 14:00 to 15:59, so the check passes whether or not the
        // countdown has ticked since the dialog opened.
        assertTrue(left, left.matches(Regex("1[45]:[0-5]\\d")))
        // Stops tracking so its timers do not keep running after the assertions.
        UseTimeManager.stopTracking()
    }
}
