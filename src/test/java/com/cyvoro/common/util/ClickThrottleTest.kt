/*
 * Checks two click guards against Robolectric's clock. ClickThrottle.isFastClick is probed at
 * advancing system times. The ClickUtils debounced listener keeps one static lastClickTime that
 * every view reads.
 */
package com.cyvoro.common.util

import android.view.View
import app.util3.ClickUtils
import app.util3.ClickUtils.setOnDebouncedClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import app.base.BaseApplication
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ClickThrottleTest {

    @Test
    fun secondClickWithinTheWindowIsFast() {
        // Moving the clock ten seconds ahead first puts the opening call far from any earlier
        // click, so it reports not fast.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10))
        assertFalse(ClickThrottle.isFastClick())
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000))
        assertTrue(ClickThrottle.isFastClick())
        // After another 1600 ms the gap is outside the window and the click counts again.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1600))
        assertFalse(ClickThrottle.isFastClick())
    }

    @Test
    fun debouncedViewsShareOneTimer() {
        // Resets the shared timer so the first click below passes.
        ClickUtils.lastClickTime = 0L
        val context = RuntimeEnvironment.getApplication()
        val a = View(context)
        val b = View(context)
        var clicks = 0
        a.setOnDebouncedClickListener { clicks++ }
        b.setOnDebouncedClickListener { clicks++ }
        a.performClick()
        // b's click falls inside the window that a's click opened, because both read the same
        // timer, so the count stays at 1.
        b.performClick()
        assertEquals(1, clicks)
        // The wall clock drives this timer: move the last click 500 ms into the past.
        ClickUtils.lastClickTime -= 500
        // Once lastClickTime is 500 ms in the past, the click passes. The debounce window is
        // therefore at most 500 ms.
        b.performClick()
        assertEquals(2, clicks)
    }
}
