/*
 * Passes almost every Drawable call straight to the one wrapped drawable fixed at construction.
 * The framework's setBounds, setLevel and setState call the onBoundsChange, onLevelChange and
 * onStateChange hooks, which push the new values on to the wrapped drawable, so draw renders it
 * with them. Subclasses can override draw and these hooks to add behaviour, calling super to keep
 * the wrapped drawable in step.
 */
package app.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DrawableWrapper extends Drawable {
    /**
     * The delegate for the forwarded calls; being final, it stays the same instance for the
     * wrapper's whole life.
     */
    public final Drawable wrapped;

    public DrawableWrapper(@NonNull Drawable wrapped) {
        this.wrapped = wrapped;
    }

    public Drawable getWrapped() {
        return wrapped;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Draws with the wrapped drawable's own bounds, which onBoundsChange keeps equal to this
        // wrapper's.
        wrapped.draw(canvas);
    }

    @Override
    public int getChangingConfigurations() {
        return wrapped.getChangingConfigurations();
    }

    @Override
    public ConstantState getConstantState() {
        // The state belongs to the wrapped drawable, so newDrawable on it produces a copy of the
        // wrapped drawable, not of this wrapper.
        return wrapped.getConstantState();
    }

    @Override
    public Drawable getCurrent() {
        // Returns the wrapped drawable's current drawable, not this wrapper.
        return wrapped.getCurrent();
    }

    @Override
    public int getIntrinsicHeight() {
        return wrapped.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return wrapped.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return wrapped.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return wrapped.getMinimumWidth();
    }

    @Override
    public int getOpacity() {
        return wrapped.getOpacity();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return wrapped.getPadding(padding);
    }

    @Override
    public int[] getState() {
        return wrapped.getState();
    }

    @Override
    public Region getTransparentRegion() {
        return wrapped.getTransparentRegion();
    }

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs) throws XmlPullParserException, IOException {
        wrapped.inflate(r, parser, attrs);
    }

    @Override
    public boolean isStateful() {
        // The wrapped drawable's answer decides whether the framework passes state changes through
        // onStateChange.
        return wrapped.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        wrapped.jumpToCurrentState();
    }

    @Override
    public Drawable mutate() {
        // Mutates the wrapped drawable and returns this wrapper, so a caller that keeps the result
        // still holds the wrapper.
        wrapped.mutate();
        return this;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Keeps the wrapped drawable's bounds equal to this wrapper's whenever the framework
        // reports a change.
        wrapped.setBounds(bounds);
    }

    @Override
    public boolean onLevelChange(int level) {
        // The wrapped drawable's flag, saying whether the level change altered it, becomes the
        // result of this wrapper's setLevel.
        return wrapped.setLevel(level);
    }

    @Override
    public boolean onStateChange(int[] state) {
        // Likewise, the wrapped drawable's answer becomes the result of setState on this wrapper.
        return wrapped.setState(state);
    }

    @Override
    public void scheduleSelf(Runnable what, long when) {
        // Goes through this wrapper's own callback, not the wrapped drawable's.
        super.scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        wrapped.setAlpha(alpha);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        wrapped.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(int color, PorterDuff.Mode mode) {
        wrapped.setColorFilter(color, mode);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        wrapped.setColorFilter(colorFilter);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        wrapped.setFilterBitmap(filter);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // The call is forwarded and the wrapped drawable's result is returned as is.
        return wrapped.setVisible(visible, restart);
    }

    @Override
    public void unscheduleSelf(Runnable what) {
        super.unscheduleSelf(what);
    }
}
