/*
 * Runs the app's update check end to end. setUp fakes the installed version as 1.2.0 and sets
 * UpdateManager's shared config to use HttpUpdateService, UpdateInfoParser and a listener that
 * records failure codes. check() registers a version reply under the URL's last path segment and
 * starts a check, either from a page or through ActivityTracker's resume hook. It then polls the
 * main looper until a failure is recorded or an activity is started. The tests read the
 * UpdateDialogActivity intent or the failure codes; 2004 is the code recorded when the served
 * version is not newer.
 */
package app.update2

import android.app.Activity
import android.os.Looper
import app.base.BaseApplication
import app.exception.DownloadException
import app.update.ActivityTracker
import app.update.UpdateHelper
import app.update.UpdateManager
import com.cyvoro.app.update.entity.UpdateEntity
import com.cyvoro.app.update.widget.UpdateDialogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Answers
import server.ok

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class UpdateCheckTest {
    @get:Rule
    val answers = Answers()
    private val failures = ArrayList<Int>()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // The versionName set on the shadow package info is what the check compares against, so
        // 1.2.0 is the baseline for every reply.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.2.0"
        UpdateManager.getConfig()
            .setOnUpdateFailureListener { failures.add(it.code) }
            .setUpdateHttpService(HttpUpdateService())
            .setUpdateParser(UpdateInfoParser())
    }

    /** A check for [url] as a page asks for it, or (byResume) as the update tracker runs it when a page resumes. */
    private fun check(url: String, versionNumber: String, forceUpdate: Int?, byResume: Boolean = false): Activity {
        // forceUpdate is interpolated raw, so null becomes a JSON null and 1 becomes the number 1.
        answers[url.substringAfterLast('/')] = ok("{\"versionId\":1,\"status\":\"1\",\"versionName\":\"v\"," +
            "\"versionNumber\":\"$versionNumber\",\"versionInformation\":\"修复问题\",\"forceUpdate\":$forceUpdate," +
            "\"downloadUrl\":\"https://files.example/app.apk\"}")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UpdateManager.getConfig().setCheckUrl(url)
        // Going through onActivityResumed leaves the decision of whether a check runs at all to
        // the tracker's session rules.
        if (byResume) ActivityTracker.getInstance().onActivityResumed(activity)
        else UpdateManager.with(activity).setOptions(UpdateManager.getConfig().options).check()
        // Allows up to 200 rounds of 10 ms, about two seconds, for the reply to arrive between
        // idles.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            // peekNextStartedActivity leaves the intent in place, so a test can still take it with
            // nextStartedActivity.
            if (failures.isNotEmpty() || shadowOf(activity).peekNextStartedActivity() != null) return activity
            Thread.sleep(10)
        }
        return activity
    }

    @Test
    fun aNewerVersionOpensTheUpdateDialogWithItsEntity() {
        // 1.10.0 beats 1.2.0 because its parts compare as numbers (10 > 2), and forceUpdate 1
        // makes the entity forced.
        val started = shadowOf(check("https://updates.example/v1", "1.10.0", 1)).nextStartedActivity
        assertEquals(UpdateDialogActivity::class.java.name, started.component!!.className)
        @Suppress("DEPRECATION")
        val entity = started.getParcelableExtra<UpdateEntity>("key_update_entity")!!
        assertEquals("1.10.0", entity.versionName)
        assertTrue(entity.isForce)
    }

    @Test
    fun theSameVersionReportsNoUpdateAndOpensNothing() {
        val activity = check("https://updates.example/v2", "1.2.0", null)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(listOf(2004), failures)
    }

    @Test
    fun aPageResumedWithinTheSessionAfterTheFirstIsNotCheckedAgain() {
        // A one-hour session means the second resume falls inside the session that the first
        // resume started.
        ActivityTracker.getInstance().setSessionTimeout(60 * 60 * 1000L)
        val first = check("https://updates.example/v4", "1.2.0", null, byResume = true)
        assertEquals(listOf(2004), failures)
        ActivityTracker.getInstance().onActivityStopped(first) // left for the next page
        failures.clear()
        // Even though 1.3.0 is newer, neither a dialog nor a failure follows, so the tracker ran
        // no second check.
        val next = check("https://updates.example/v4", "1.3.0", null, byResume = true)
        assertNull(shadowOf(next).nextStartedActivity)
        assertTrue(failures.isEmpty())
    }

    @Test
    fun aSecondCheckRunsOnceTheFirstHasEndedButNotWhileItsUpdateWindowShows() {
        check("https://updates.example/v3", "1.2.0", null) // as at launch: nothing newer then
        failures.clear()
        val started = shadowOf(check("https://updates.example/v3", "1.3.0", null)).nextStartedActivity // the about page's check
        assertEquals(UpdateDialogActivity::class.java.name, started.component!!.className)
        // Marks an update window as showing for this URL; the next check then neither opens a
        // dialog nor records a failure.
        UpdateHelper.setUpdatePrompterShowing("https://updates.example/v3", true)
        val activity = check("https://updates.example/v3", "1.3.0", null)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(failures.isEmpty())
    }
}
