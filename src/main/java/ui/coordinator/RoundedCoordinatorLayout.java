package ui.coordinator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ad.ShapeHelper;
import ad.ShapeWidget;
import d.ColorInt;
import d.NonNull;
import d.Nullable;

/**
 * CoordinatorLayout whose drawing and opacity are delegated to a {@link ShapeHelper}
 */
public class RoundedCoordinatorLayout extends CoordinatorLayout implements ShapeWidget {

  /**
   * Field initialisers run after the CoordinatorLayout constructor returns. Any override that
   * constructor calls therefore sees shapeHelper as null.
   */
  @NonNull
  public final ShapeHelper shapeHelper = new ShapeHelper(this);

  public RoundedCoordinatorLayout(@NonNull Context context) {
    this(context, null);
  }

  public RoundedCoordinatorLayout(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void buildCache() {
    shapeHelper.buildCache();
  }

  @Override
  public void destroyCache() {
    shapeHelper.destroyCache();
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
    // Uses the same null guard as draw(), for calls made during construction.
    if (shapeHelper != null) {
      return shapeHelper.isOpaque();
    }
    return super.isOpaque();
  }

  @Override
  public int getScrimColor() {
    // No null guard here. This assumes construction has finished.
    return shapeHelper.getScrimColor();
  }

  @Override
  @Nullable
  public ShapeWidget.ShapeInfo getShapeInfo() {
    return shapeHelper.getShapeInfo();
  }

  @Override
  public void actualDraw(Canvas canvas) {
    // Calls super.draw() directly. Calling draw() instead would route back through shapeHelper.
    super.draw(canvas);
  }

  @Override
  public boolean actualIsOpaque() {
    // Calls super.isOpaque() directly, for the same reason as actualDraw().
    return super.isOpaque();
  }

  @Override
  public void setShapeInfo(@Nullable ShapeWidget.ShapeInfo shadowAnimatorProvider) {
    shapeHelper.setShapeInfo(shadowAnimatorProvider);
  }

  @Override
  public void setOverlayDrawable(@Nullable Drawable shadowColor) {
    shapeHelper.setOverlayDrawable(shadowColor);
  }

  @Override
  public void setScrimColor(@ColorInt int color) {
    shapeHelper.setScrimColor(color);
  }

  @Override
  @Nullable
  public Drawable getOverlayDrawable() {
    return shapeHelper.getOverlayDrawable();
  }
}
