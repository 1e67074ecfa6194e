/*
 * Drives GlobalEvent with a hand-made LifecycleOwner whose state the test sets directly, idling
 * the main looper after each step so queued deliveries run. The first test checks several things:
 * observers get only events whose data matches their type parameter, a sticky observer added later
 * still gets the last event, and delivery waits while the owner is below its minimum state. The
 * second test checks that the top-level per-class counter counts posts until it is cleared.
 */
package app.event2

import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GlobalEventTest {

    /**
     * A LifecycleRegistry lets the test move the owner between states without any activity.
     */
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun postedEventsReachObserversOfTheSameTypeOnly() {
        // Starting at RESUMED means the observers registered next are active straight away.
        val owner = Owner().apply { registry.currentState = Lifecycle.State.RESUMED }
        val strings = mutableListOf<String?>()
        val ints = mutableListOf<Int?>()
        GlobalEvent.observeEvent<String>(owner) { strings.add(it.data) }
        GlobalEvent.observeEvent<Int>(owner) { ints.add(it.data) }
        idle()

        GlobalEvent.postEvent(code = 1, data = "hello")
        idle()
        assertEquals(listOf("hello"), strings)
        // The Int observer is active but gets nothing, so delivery is filtered by the type of the
        // posted data.
        assertEquals(emptyList<Int>(), ints)

        // a sticky observer that starts late still gets the last event
        val late = mutableListOf<String?>()
        GlobalEvent.observeEvent<String>(owner, sticky = true) { late.add(it.data) }
        idle()
        assertEquals(listOf("hello"), late)

        // below the minimum state nothing is delivered until the owner is started again
        owner.registry.currentState = Lifecycle.State.CREATED
        GlobalEvent.postEvent(data = "later")
        idle()
        assertEquals(listOf("hello"), strings)
        owner.registry.currentState = Lifecycle.State.RESUMED
        idle()
        assertEquals(listOf("hello", "later"), strings)
    }

    @Test
    fun classEventsAreCountedUntilCleared() {
        // These are top-level functions keyed by Class. Using the test class itself as the key
        // keeps the count apart from other keys, so two posts give exactly 2.
        postEvent(GlobalEventTest::class.java)
        postEvent(GlobalEventTest::class.java)
        idle()
        assertEquals(2, eventCount(GlobalEventTest::class.java))
        clearEvent(GlobalEventTest::class.java)
        assertEquals(0, eventCount(GlobalEventTest::class.java))
    }
}
