package ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Point
import android.os.Build
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.Interpolator
import androidx.annotation.RequiresApi
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import kotlin.math.ceil
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Builder for common view animations.
 */
object ViewAnimators {
	/**
	 * Returns the distance from [center] to the farthest corner of the [view], rounded up.
	 */
	@JvmStatic
	fun maxRadius(center: Point, view: View): Int {
		// Corners are read from the view's width and height, in the view's own coordinates,
		// like the reveal centre. The fold keeps the largest
		// corner distance and starts from 0, so a zero-size view gives 0. With center (50, 50) and
		// bounds 0,0,100,100, every corner is about 70.71 away, so the result is 71. Rounding up
		// keeps the farthest corner inside the circle.
		return listOf(
			Point(0, 0),
			Point(view.width, 0),
			Point(0, view.height),
			Point(view.width, view.height)
		).fold(0f) { r, p ->
			val d = distance(center, p)
			if (d > r)
				d
			else
				r
		}.let { ceil(it) }.toInt()
	}

	@JvmStatic
	fun distance(first: Point, second: Point): Float =
		sqrt((first.x.toDouble() - second.x).pow(2.0) + (first.y.toDouble() - second.y).pow(2.0)).toFloat()

	@JvmStatic
	fun centerOf(view: View): Point = Point(view.width / 2, view.height / 2)

	@JvmStatic
	fun createInterpolator(): Interpolator = FastOutSlowInInterpolator()

	/**
	 * Duration in milliseconds, used by every overload that takes no duration.
	 */
	const val DEFAULT_DURATION = 250

	/**
	 * Creates an animation that changes the height of the given [view] from [fromHeight] to [toHeight].
	 */
	@JvmStatic
	@JvmOverloads
	fun createHeightAnimator(
		view: View,
		fromHeight: Int,
		toHeight: Int,
		duration: Int,
		listener: AnimationCallbacks? = null
	): Animator {
		val animator = ValueAnimator.ofInt(fromHeight, toHeight)
		animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
			override fun onAnimationUpdate(animation: ValueAnimator) {
				// The view must already have layout params, or the first frame fails. Changing the
				// height alone does not re-measure the view, so requestLayout is needed on every
				// frame.
				val lp = view.layoutParams
				// ofInt produces Int values, so this cast holds for this animator.
				lp.height = animation.animatedValue as Int
				view.requestLayout()
			}
		})
		animator.addListener(ViewAnimatorListener(view, listener))
		animator.duration = duration.toLong()
		animator.interpolator = createInterpolator()

		return animator
	}

	/**
	 * Creates an animation to hide the given [view] in a circular fashion using default Material Design
	 * interpolation.
	 * The animation uses a circular clip that shrinks towards the given [center] point, defaulting to the center of the view.
	 */
	@JvmStatic
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	fun createCircularHideAnimator(
		view: View,
		duration: Int,
		listener: ViewAnimators.AnimationCallbacks?,
		center: Point?
	): Animator {
		// Create the radius for the animation parameters.
		val actualCenter = center ?: ViewAnimators.centerOf(view)
		// The start radius must reach the farthest corner, or parts of the view would already be
		// clipped on the first frame.
		val radius = ViewAnimators.maxRadius(actualCenter, view)

		// Create the animation.
		val animator =
			ViewAnimationUtils.createCircularReveal(view, actualCenter.x, actualCenter.y, radius.toFloat(), 0f)

		// After the animation ends, set the view to visibility to gone.
		animator.addListener(object : ViewAnimatorListener(view, listener) {
			// GONE is applied only after the circle has shrunk to 0. Hiding earlier would cut the
			// animation short.
			override fun handleEnd(view: View) {
				view.visibility = View.GONE
			}
		})

		// Update the rest of the animation's parameters
		animator.duration = duration.toLong()
		animator.interpolator = ViewAnimators.createInterpolator()

		return animator
	}

	/**
	 * Creates an animation to hide the given [view]: a circular hide on Lollipop and later, a fade out before.
	 */
	@JvmStatic
	@JvmOverloads
	fun createHideAnimator(
		view: View,
		duration: Int = ViewAnimators.DEFAULT_DURATION,
		listener: ViewAnimators.AnimationCallbacks? = null,
		center: Point? = null
	): Animator {
		// Below Lollipop there is no circular reveal, so the view fades out instead. The center
		// argument is ignored on that path.
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Circular reveal is available from Lollipop on.
			ViewAnimators.createCircularHideAnimator(view, duration, listener, center)
		} else {
			// For devices prior to Lollipop, fade out.
			ViewAnimators.createFadeOutAnimator(view, duration, listener)
		}
	}

	/**
	 * These overloads only fill in the default duration, a null listener or a null center, which
	 * falls back to the view's center.
	 */
	@JvmStatic
	fun createHideAnimator(view: View, duration: Int, center: Point?): Animator =
		createHideAnimator(view, duration, null, center)

	@JvmStatic
	fun createHideAnimator(view: View, listener: AnimationCallbacks?): Animator =
		createHideAnimator(view, DEFAULT_DURATION, listener, null)

	@JvmStatic
	fun createHideAnimator(view: View, listener: AnimationCallbacks?, center: Point?): Animator =
		createHideAnimator(view, DEFAULT_DURATION, listener, center)

	@JvmStatic
	fun createHideAnimator(view: View, center: Point?): Animator =
		createHideAnimator(view, DEFAULT_DURATION, null, center)

	/**
	 * Creates an animation to show the given [view] in a circular fashion using default Material Design
	 * interpolation.
	 * The animation uses a circular clip to expand from the given [center] point, defaulting to the center of the view.
	 */
	@JvmStatic
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	fun createCircularShowAnimator(
	view: View,
	duration: Int,
	listener: ViewAnimators.AnimationCallbacks?,
	center: Point?
	): Animator {
	// Create the radius for the animation parameters.
	val actualCenter = center ?: ViewAnimators.centerOf(view)
	val radius = ViewAnimators.maxRadius(actualCenter, view)
	// Create the animation.
	val animator = ViewAnimationUtils.createCircularReveal(
		view,
		actualCenter.x,
		actualCenter.y,
		0.0f,
		radius.toFloat()
	)
	// Before the animation starts, set the state of the view to visible state.
	animator.addListener(object: ViewAnimatorListener(view, listener) {
		// Visibility is set on start, not at creation, so the view stays hidden until the clip
		// begins at radius 0. If the listener consumes start, the view keeps its current
		// visibility.
		override fun handleStart(view: View) {
				view.visibility = View.VISIBLE
			}
		})
		// Update the rest of the animation's parameters
		animator.duration = duration.toLong()
		animator.interpolator = ViewAnimators.createInterpolator()
		return animator
	}

	@JvmStatic
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	fun createCircularShowAnimator(view: View): Animator {
		return createCircularShowAnimator(view, DEFAULT_DURATION)
	}

	@JvmStatic
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	fun createCircularShowAnimator(view: View, duration: Int): Animator {
		return createCircularShowAnimator(view, duration, null, null)
	}

	@JvmStatic
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	fun createCircularShowAnimator(view: View, duration: Int, listener: AnimationCallbacks?): Animator {
		return createCircularShowAnimator(view, duration, listener, null)
	}

	@JvmStatic
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	fun createCircularShowAnimator(view: View, duration: Int, center: Point?): Animator {
		return createCircularShowAnimator(view, duration, null, center)
	}

	@JvmStatic
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	fun createCircularShowAnimator(view: View, listener: AnimationCallbacks?): Animator {
		return createCircularShowAnimator(view, DEFAULT_DURATION, listener, null)
	}

	@JvmStatic
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	fun createCircularShowAnimator(view: View, listener: AnimationCallbacks?, center: Point?): Animator {
		return createCircularShowAnimator(view, DEFAULT_DURATION, listener, center)
	}

	@JvmStatic
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	fun createCircularShowAnimator(view: View, center: Point?): Animator {
		return createCircularShowAnimator(view, DEFAULT_DURATION, null, center)
	}

	/**
	 * Creates an animation to show the given [view]: a circular reveal on Lollipop and later, a fade in before.
	 */
	@JvmStatic
	@JvmOverloads
	fun createShowAnimator(
	view: View,
	duration: Int = ViewAnimators.DEFAULT_DURATION,
	listener: ViewAnimators.AnimationCallbacks? = null,
	center: Point? = null
	): Animator {
	// Below Lollipop the view fades in instead, and the center argument is ignored.
	return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		// Circular reveal is available from Lollipop on.
		ViewAnimators.createCircularShowAnimator(view, duration, listener, center)
	} else {
		// For devices prior to Lollipop, just use a fade in.
		ViewAnimators.createFadeInAnimator(view, duration, listener)
	}
	}

	@JvmStatic
	fun createShowAnimator(view: View, duration: Int, center: Point?): Animator =
		createShowAnimator(view, duration, null, center)

	@JvmStatic
	fun createShowAnimator(view: View, listener: AnimationCallbacks?): Animator =
		createShowAnimator(view, DEFAULT_DURATION, listener, null)

	@JvmStatic
	fun createShowAnimator(view: View, listener: AnimationCallbacks?, center: Point?): Animator =
		createShowAnimator(view, DEFAULT_DURATION, listener, center)

	@JvmStatic
	fun createShowAnimator(view: View, center: Point?): Animator =
		createShowAnimator(view, DEFAULT_DURATION, null, center)

	/**
	 * Creates an animation that fades out the given [view] and sets it to gone at the end.
	 */
	@JvmStatic
	@JvmOverloads
	fun createFadeOutAnimator(
	view: View,
	duration: Int = ViewAnimators.DEFAULT_DURATION,
	listener: ViewAnimators.AnimationCallbacks? = null
	): Animator {
	// Create the animation.
	val animator = ObjectAnimator.ofFloat(view, "alpha", 0f)
	animator.addListener(object: ViewAnimatorListener(view, listener) {
		override fun handleEnd(view: View) {
				view.visibility = View.GONE
			}
		})
		// Update the rest of the animation's parameters
		animator.duration = duration.toLong()
		animator.interpolator = ViewAnimators.createInterpolator()
		return animator
	}

	@JvmStatic
	fun createFadeOutAnimator(view: View, listener: AnimationCallbacks?): Animator =
		createFadeOutAnimator(view, DEFAULT_DURATION, listener)

	/**
	 * Creates an animation that makes the given [view] visible and fades it in.
	 */
	@JvmStatic
	@JvmOverloads
	fun createFadeInAnimator(
	view: View,
	duration: Int = ViewAnimators.DEFAULT_DURATION,
	listener: ViewAnimators.AnimationCallbacks? = null
	): Animator {
	// Set the initial alpha of the view.
	if (view.alpha == 1f) {
		view.alpha = 0f
	}
		// Create the animation.
		val animator = ObjectAnimator.ofFloat(view, "alpha", 1f)
		animator.addListener(object : ViewAnimators.ViewAnimatorListener(view, listener) {
			override fun handleStart(view: View) {
				view.visibility = View.VISIBLE
			}
		})
		// Update the rest of the animation's parameters
		animator.duration = duration.toLong()
		animator.interpolator = ViewAnimators.createInterpolator()
		return animator
	}

	@JvmStatic
	fun createFadeInAnimator(view: View, listener: AnimationCallbacks?): Animator =
		createFadeInAnimator(view, DEFAULT_DURATION, listener)

	/**
	 * Creates an animation to hide the given [view] in a circular fashion using default Material Design timing and
	 * interpolation.
	 * The animation uses a circular clip that shrinks towards the center of the view.
	 */
	@JvmStatic
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	fun createCircularHideAnimator(view: View): Animator {
		return createCircularHideAnimator(view, DEFAULT_DURATION)
	}

	/**
	 * Creates an animation to hide the given [view] in a circular fashion using default Material Design
	 * interpolation.
	 * The animation uses a circular clip that shrinks towards the center of the view.
	 */
	@JvmStatic
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	fun createCircularHideAnimator(view: View, duration: Int): Animator {
		return createCircularHideAnimator(view, duration, null, null)
	}

	/**
	 * Creates an animation to hide the given [view] in a circular fashion using default Material Design
	 * interpolation.
	 * The animation uses a circular clip that shrinks towards the center of the view.
	 */
	@JvmStatic
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	fun createCircularHideAnimator(view: View, duration: Int, listener: AnimationCallbacks?): Animator {
		return createCircularHideAnimator(view, duration, listener, null)
	}

	/**
	 * Creates an animation to hide the given [view] in a circular fashion using default Material Design
	 * interpolation.
	 * The animation uses a circular clip that shrinks towards the given [center] point, defaulting to the center of the view.
	 */
	@JvmStatic
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	fun createCircularHideAnimator(view: View, duration: Int, center: Point?): Animator {
		return createCircularHideAnimator(view, duration, null, center)
	}

	/**
	 * Creates an animation to hide the given [view] in a circular fashion using default Material Design timing and
	 * interpolation.
	 * The animation uses a circular clip that shrinks towards the center of the view.
	 */
	@JvmStatic
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	fun createCircularHideAnimator(view: View, listener: AnimationCallbacks?): Animator {
		return createCircularHideAnimator(view, DEFAULT_DURATION, listener, null)
	}

	/**
	 * Creates an animation to hide the given [view] in a circular fashion using default Material Design timing and
	 * interpolation.
	 * The animation uses a circular clip that shrinks towards the given [center] point, defaulting to the center of the view.
	 */
	@JvmStatic
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	fun createCircularHideAnimator(view: View, listener: AnimationCallbacks?, center: Point?): Animator {
		return createCircularHideAnimator(view, DEFAULT_DURATION, listener, center)
	}

	/**
	 * Creates an animation to hide the given [view] in a circular fashion using default Material Design timing and
	 * interpolation.
	 * The animation uses a circular clip that shrinks towards the given [center] point, defaulting to the center of the view.
	 */
	@JvmStatic
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	fun createCircularHideAnimator(view: View, center: Point?): Animator {
		return createCircularHideAnimator(view, DEFAULT_DURATION, null, center)
	}

	/**
	 * Creates an animation that changes the height of the given [view] using default timing and
	 * interpolation.
	 */
	@JvmStatic
	@JvmOverloads
	fun createHeightAnimator(view: View, fromHeight: Int, toHeight: Int, listener: AnimationCallbacks? = null): Animator {
		return createHeightAnimator(view, fromHeight, toHeight, DEFAULT_DURATION, listener)
	}

	/**
	 * Callbacks for the events of a view animation. Returning true consumes the event and skips the
	 * view's default handling.
	 */
	interface AnimationCallbacks {
		/**
		 * Each callback returns true to consume the event and skip the view's default handling for
		 * it.
		 */
		fun onAnimationStart(view: View): Boolean
		fun onAnimationCancel(view: View): Boolean
		fun onAnimationEnd(view: View): Boolean
	}

	/**
	 * The base listener for all view animations; runs the default handling unless [listener] consumes the event.
	 */
	open class ViewAnimatorListener(@JvmField val view: View, @JvmField val listener: AnimationCallbacks?) : AnimatorListenerAdapter() {

		/**
		 * Every handler asks the listener first; a true return consumes the event and skips the
		 * default handling, so a listener that consumes end on a hide animator leaves the view
		 * visible. Android also calls onAnimationEnd after onAnimationCancel, so a cancelled hide
		 * still reaches handleEnd.
		 */
		override fun onAnimationCancel(animation: Animator) {
			if (this.listener != null && this.listener.onAnimationCancel(this.view)) return
			this.handleCancel(this.view)
		}

		override fun onAnimationEnd(animation: Animator) {
			if (this.listener != null && this.listener.onAnimationEnd(this.view)) return
			this.handleEnd(this.view)
		}

		override fun onAnimationStart(animation: Animator) {
			if (this.listener != null && this.listener.onAnimationStart(this.view)) return
			this.handleStart(this.view)
		}

		/**
		 * This is not open, so subclasses cannot add cancel handling; cancel has no default work
		 * here.
		 */
		fun handleCancel(view: View) {}
		open fun handleEnd(view: View) {}
		open fun handleStart(view: View) {}
	}
}
