/*
 * Draws a wrapped drawable clipped to a bar whose width follows the drawable's level, while the
 * content scrolls sideways on an endlessly repeating animation. updateClip recomputes the clip
 * whenever bounds or level change. draw reads the animator's current fraction and uses it to
 * offset two copies of the wrapped drawable inside that clip. The animator starts in the
 * constructor, and each frame requests a redraw while the drawable reports itself visible.
 */
package app.drawable;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AnimatedClipDrawable extends DrawableWrapper {
    public static final int DEFAULT_DURATION = 1000;
    /**
     * Top of the level range; at level 10000 the clip spans the full width.
     */
    public static final int MAX_LEVEL = 10000;

    /**
     * Runs from 0 to 1 once per duration and repeats without end; draw turns the fraction into a
     * horizontal offset.
     */
    public final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    public final Rect clipRect = new Rect();
    public Path clipPath;

    public AnimatedClipDrawable(@NonNull Drawable wrapped) {
        this(wrapped, DEFAULT_DURATION);
    }

    public AnimatedClipDrawable(@NonNull Drawable wrapped, int duration) {
        this(wrapped, duration, new LinearInterpolator());
    }

    public AnimatedClipDrawable(@NonNull Drawable wrapped, int duration, @Nullable Interpolator interpolator) {
        super(wrapped);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // A null interpolator falls back to linear timing.
        animator.setInterpolator(interpolator == null ? new LinearInterpolator() : interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Redraws are requested only while isVisible() is true.
                if (isVisible())
                    invalidateSelf();
            }
        });
        animator.start();
    }

    public Animator getAnimator() {
        return animator;
    }

    public final void updateClip() {
        Rect bounds = getBounds();
        // The float product is taken before the division to keep precision. Example: width 200 at
        // level 5000 gives widthClip 100, and height 40 gives radius 20.
        int widthClip = (int) ((float) bounds.width() * getLevel() / MAX_LEVEL);
        float radius = bounds.height() / 2.0f;
        clipRect.set(bounds.left, bounds.top, bounds.left + widthClip, bounds.bottom);

        // Clip to the level's share of the width, with a rounded right end
        clipPath = new Path();
        // Continuing the example, the rectangle ends at left + 80, and the circle centred there
        // with radius 20 reaches left + 100, the clip width.
        clipPath.addRect(bounds.left, bounds.top, bounds.left + widthClip - radius, bounds.bottom, Path.Direction.CCW);
        clipPath.addCircle(bounds.left + widthClip - radius, bounds.top + radius, radius, Path.Direction.CCW);
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable wrapped = getWrapped();
        // clipPath is first built by updateClip, so bounds or level must be set before the first
        // draw.
        float fraction = animator.getAnimatedFraction();
        // Example: clip width 100 at fraction 0.25 gives 25, so the first copy is shifted left by
        // 25 and the second placed at 75. The copies stay one clip width apart as the fraction
        // grows.
        int animationFractionWidth = (int) (clipRect.width() * fraction);

        // Draw the wrapped drawable twice, side by side, so it scrolls without a gap
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        canvas.save();
        canvas.translate(-animationFractionWidth, 0);
        wrapped.draw(canvas);
        canvas.restore();
        canvas.save();
        canvas.translate(clipRect.width() - animationFractionWidth, 0);
        wrapped.draw(canvas);
        canvas.restore();
        canvas.restoreToCount(saved);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The clip depends on the bounds, so it is rebuilt after super hands the new bounds to the
        // wrapped drawable.
        updateClip();
    }

    @Override
    public boolean onLevelChange(int level) {
        boolean ret = super.onLevelChange(level);
        // The clip is rebuilt even when super reports no change; the return value still comes from
        // the wrapped drawable.
        updateClip();
        return ret;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean ret = super.setVisible(visible, restart);
        // The call is forwarded to the wrapped drawable first, then the animator is started or
        // ended according to isVisible(); end() stops it at its final value.
        if (isVisible())
            animator.start();
        else
            animator.end();
        return ret;
    }
}
