/*
 * A CoordinatorLayout that implements Material's CircularRevealWidget by handing every reveal call
 * to one CircularRevealHelper. Drawing and opacity go through the helper, which calls back into
 * actualDraw and actualIsOpaque for the plain CoordinatorLayout behaviour. This lets the helper
 * clip or overlay the normal rendering while a circular reveal runs.
 */
package ui.coordinator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.circularreveal.CircularRevealHelper;
import com.google.android.material.circularreveal.CircularRevealWidget;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * CoordinatorLayout whose drawing and opacity are delegated to a {@link CircularRevealHelper}
 */
public class RoundedCoordinatorLayout extends CoordinatorLayout implements CircularRevealWidget {

  /**
   * Created by a field initializer, which runs after the CoordinatorLayout constructor returns.
   * That is why draw and isOpaque check for null, while the other delegating methods assume
   * construction has finished.
   */
  @NonNull
  public final CircularRevealHelper shapeHelper = new CircularRevealHelper(this);

  public RoundedCoordinatorLayout(@NonNull Context context) {
    this(context, null);
  }

  public RoundedCoordinatorLayout(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void buildCircularRevealCache() {
    shapeHelper.buildCircularRevealCache();
  }

  @Override
  public void destroyCircularRevealCache() {
    shapeHelper.destroyCircularRevealCache();
  }

  @Override
  public void draw(Canvas canvas) {
    // the helper is still null while the super constructor runs
    if (shapeHelper != null) {
      shapeHelper.draw(canvas);
    } else {
      super.draw(canvas);
    }
  }

  @Override
  public boolean isOpaque() {
    if (shapeHelper != null) {
      // Uses the same fallback as draw, so opacity can be asked for before the helper exists.
      return shapeHelper.isOpaque();
    }
    return super.isOpaque();
  }

  @Override
  public int getCircularRevealScrimColor() {
    return shapeHelper.getCircularRevealScrimColor();
  }

  @Override
  @Nullable
  public CircularRevealWidget.RevealInfo getRevealInfo() {
    return shapeHelper.getRevealInfo();
  }

  @Override
  public void actualDraw(Canvas canvas) {
    // Must call super.draw, not draw: the helper calls this from its own draw, and going back
    // through the override would recurse without end.
    super.draw(canvas);
  }

  @Override
  public boolean actualIsOpaque() {
    // Like actualDraw, this bypasses the override so the helper's opacity check does not loop back
    // to itself.
    return super.isOpaque();
  }

  @Override
  public void setRevealInfo(@Nullable CircularRevealWidget.RevealInfo shadowAnimatorProvider) {
    shapeHelper.setRevealInfo(shadowAnimatorProvider);
  }

  @Override
  public void setCircularRevealOverlayDrawable(@Nullable Drawable shadowColor) {
    shapeHelper.setCircularRevealOverlayDrawable(shadowColor);
  }

  @Override
  public void setCircularRevealScrimColor(@ColorInt int color) {
    shapeHelper.setCircularRevealScrimColor(color);
  }

  @Override
  @Nullable
  public Drawable getCircularRevealOverlayDrawable() {
    return shapeHelper.getCircularRevealOverlayDrawable();
  }
}
