/*
 * Shows a full-window, step-by-step guide overlay on top of a root view. Guides are queued with
 * addGuide, then show builds the views from the first guide and attaches them. Each Next tap calls
 * showNext, which polls the following guide and updates the same views in place. When the queue
 * runs out, or skip is tapped, the overlay is removed and clearGuideState is called.
 */
package app.common

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.storage2.FunctionUseStore
import app.util3.AppUtils
import app.util3.DensityUtils
import com.cyvoro.common.widget.alpha.UIAlphaTextView
import com.cyvoro.common.widget.layout.UITextView
import com.cyvoro.miaocard.R
import java.util.LinkedList

class GuideOverlay(private val rootView: View) {
    /**
     * These views stay null until show() builds them, so showNext only updates the ones that
     * exist.
     */
    private var imageView: ImageView? = null
    private var descView: TextView? = null
    private var nextButton: TextView? = null
    private var skipButton: TextView? = null
    private var container: LinearLayout? = null
    /**
     * First-in, first-out queue of pending guides. The guide on screen has already been polled
     * from it, so its size is the number of steps still to come.
     */
    private val guides = LinkedList<Guide>()

    data class Guide(
        val imageRes: Int,
        val width: Int = DensityUtils.dp(100),
        val height: Int = DensityUtils.dp(100),
        val desc: String,
        val nextText: String
    )

    /**
     * Returns this so guides can be chained before show(). Guides added later are still queued and
     * appear in order.
     */
    fun addGuide(guide: Guide): GuideOverlay {
        guides.offer(guide)
        return this
    }

    /**
     * Example with three guides: show displays the first, and Next shows the second with skip
     * visible. The next tap shows the third with skip hidden, and the one after that finds the
     * queue empty and tears down.
     */
    fun showNext() {
        val guide = guides.poll()
        if (guide == null) {
            (rootView as ViewGroup).removeView(container)
            clearGuideState()
            return
        }
        // The existing layout params are edited and then reassigned, so the new size triggers a
        // layout pass.
        imageView?.also { imageView ->
            val layoutParams = imageView.layoutParams
            layoutParams.width = guide.width
            layoutParams.height = guide.height
            imageView.setImageResource(guide.imageRes)
            imageView.layoutParams = layoutParams
        }
        descView?.also { descView ->
            descView.text = guide.desc
        }
        nextButton?.also { nextButton ->
            nextButton.text = guide.nextText
        }
        // Skip is hidden on the last guide, since no steps remain after it.
        skipButton?.also { skipButton ->
            skipButton.isVisible = !guides.isEmpty()
        }
    }

    fun dismiss() {
        (rootView as ViewGroup).removeView(container)
        clearGuideState()
    }

    /**
     * Both dismiss and the end of the queue call this, so either way out sets the same stored
     * flag.
     */
    fun clearGuideState() {
        FunctionUseStore.instance.setPrimaryFlag()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun show() {
        // An empty queue shows nothing. Otherwise the first guide is consumed here, before
        // showNext ever runs.
        val guide = guides.poll() ?: return
        container = LinearLayout(rootView.context)
        container!!.apply {
            // Consume all touches so the views below the overlay stay untouched
            setOnTouchListener { _, _ -> true }
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(AppUtils.getColor(R.color.config_color_45_black))
            // Child views are built and the container is attached only when the root is a
            // ViewGroup. Otherwise the view fields stay null.
            if (this@GuideOverlay.rootView is ViewGroup) {
                gravity = Gravity.CENTER
                val imageView = ImageView(rootView.context).apply {
                    setImageResource(guide.imageRes)
                }
                addView(imageView, guide.width, guide.height)
                this@GuideOverlay.imageView = imageView
                descView = TextView(rootView.context).apply {
                    text = guide.desc
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                    setTextColor(Color.WHITE)
                }.also { descView ->
                    addView(descView, LinearLayout.LayoutParams(-2, -2).apply {
                        // -2 is WRAP_CONTENT. The 45dp bottom margin separates the text from the
                        // Next button.
                        setMargins(0, DensityUtils.dp(16), 0, DensityUtils.dp(45))
                    })
                }
                nextButton = UITextView(rootView.context).apply {
                    setBorderColor(Color.WHITE)
                    setBorderWidth(DensityUtils.dp(1))
                    gravity = Gravity.CENTER
                    setTextColor(Color.WHITE)
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
                    typeface = Typeface.DEFAULT_BOLD
                    setRadius(Int.MAX_VALUE)
                    setChangeAlphaWhenPress(true)
                    text = guide.nextText
                    setOnClickListener {
                        this@GuideOverlay.showNext()
                    }
                }.also { nextButton ->
                    addView(nextButton, DensityUtils.dp(120), DensityUtils.dp(44))
                }
                // The skip button is created only if more guides follow the first, so a
                // single-guide overlay never has one.
                if (!guides.isEmpty()) {
                    skipButton = UIAlphaTextView(rootView.context).apply {
                        setTextColor(Color.WHITE)
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                        text = "跳过"
                    }.also { skipButton ->
                        addView(skipButton, LinearLayout.LayoutParams(-2, -2).apply {
                            skipButton.setOnClickListener {
                                this@GuideOverlay.dismiss()
                            }
                            setMargins(0, DensityUtils.dp(16), 0, 0)
                        })
                    }
                }
                // -1 is MATCH_PARENT, so the dimmed container covers the whole root view.
                this@GuideOverlay.rootView.addView(container, -1, -1)
            }
        }
    }

    companion object {
        @JvmStatic
        fun fromActivity(activity: Activity): GuideOverlay {
            // The content view's rootView is the window's top-level view, so the overlay covers
            // the full window.
            return GuideOverlay(
                activity.findViewById<View>(android.R.id.content).rootView
            )
        }

        @JvmStatic
        fun fromView(view: View): GuideOverlay {
            return GuideOverlay(view.rootView)
        }
    }
}
