/*
 * A text view that disables itself, counts down whole seconds in its label, and then restores its
 * earlier text and enables itself again. start saves the label and posts run on the view's message
 * queue. run then reposts itself every second until the count reaches zero, when it calls reset.
 */
package com.cyvoro.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CountdownView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attr, defStyle), Runnable {

    private var totalSeconds = 60
    private var remainingSeconds = 0
    private var originalText: CharSequence? = null

    fun setTotalSeconds(seconds: Int) {
        totalSeconds = seconds
    }

    fun start() {
        originalText = text
        isEnabled = false
        remainingSeconds = totalSeconds
        post(this)
    }

    fun reset() {
        remainingSeconds = 0
        text = originalText
        isEnabled = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the pending tick so the view stops updating once it leaves the window; the label
        // and enabled state are left as they were.
        removeCallbacks(this)
    }

    @SuppressLint("SetTextI18n")
    override fun run() {
        if (remainingSeconds == 0) {
            reset()
            return
        }
        // With totalSeconds 3, the first run shows 2 at once, then 1 and 0 a second apart, and the
        // fourth run finds zero and resets, so the label never shows the full total.
        remainingSeconds--
        text = "重新发送 ($remainingSeconds$secondSuffix)"
        postDelayed(this, 1000)
    }

    companion object {
        const val secondSuffix = "s"
    }
}
