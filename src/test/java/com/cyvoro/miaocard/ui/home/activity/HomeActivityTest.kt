package com.cyvoro.miaocard.ui.home.activity

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import com.cyvoro.miaocard.ui.task.activity.MyTaskListActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Answers

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class HomeActivityTest {
    @get:Rule
    val answers = Answers()

    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        app.init.RefreshLayoutTask().run(app.init.RefreshLayoutTask.TASK_ID) // the loading pages, as the app's start registers them
    }

    /** The task lists started since the last call. */
    private fun taskListsStarted(): Int {
        shadowOf(Looper.getMainLooper()).idle()
        return generateSequence { shadowOf(context).nextStartedActivity }
            .count { it.component?.className == MyTaskListActivity::class.java.name }
    }

    @Test
    fun aPushedTaskActionOpensTheTaskListOnceNotAgainWhenHomeIsRecreated() {
        // A task push, as the splash hands it on: action 2 with the task state.
        val home = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.createIntent(context, 2, "1")).setup()
        assertEquals(1, taskListsStarted())

        home.recreate() // e.g. the phone turned

        assertEquals(0, taskListsStarted())
    }
}
