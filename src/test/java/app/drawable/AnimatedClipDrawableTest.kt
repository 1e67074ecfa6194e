/*
 * Checks that AnimatedClipDrawable turns its level into a horizontal clip of its bounds. It also
 * checks that the level and the full, unclipped bounds are passed on to the wrapped drawable.
 */
package app.drawable

import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import org.junit.Assert.assertEquals
import org.junit.Test
import android.app.Application
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnimatedClipDrawableTest {

    @Test
    fun levelSetsTheClippedShareOfTheWidth() {
        val wrapped = ColorDrawable()
        val drawable = AnimatedClipDrawable(wrapped)
        drawable.setBounds(0, 0, 200, 20)
        drawable.setLevel(5000)
        // On 200-pixel-wide bounds, a level of 5000 gives a clip 100 wide anchored at the left
        // edge, while the height stays 20.
        assertEquals(Rect(0, 0, 100, 20), drawable.clipRect)
        assertEquals(5000, wrapped.level)
        assertEquals(Rect(0, 0, 200, 20), wrapped.bounds)
        drawable.setLevel(AnimatedClipDrawable.MAX_LEVEL)
        // MAX_LEVEL gives the full width of 200, and level 0 gives no width at all.
        assertEquals(200, drawable.clipRect.width())
        drawable.setLevel(0)
        assertEquals(0, drawable.clipRect.width())
    }
}
