/*
 * Builds a flat, rounded, single-colour background and sets it on a view.
 */
package app.update;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 圆角纯色背景
 */
public class ShapeUtils {
    /**
     * radius is in pixels for GradientDrawable; color is a packed ARGB int.
     */
    public static Drawable getRoundedDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
