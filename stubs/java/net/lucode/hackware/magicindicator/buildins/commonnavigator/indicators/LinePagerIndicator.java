// Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware.magicindicator), which no registry here
// serves: a line of the given size and colour under the selected tab of its CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineWidth;
    private float lineHeight;
    private int position;
    private int mode = MODE_NORMAL;
    private float roundRadius;
    private float yOffset;

    /** The line spans the tab (or lineWidth when set); WRAP_CONTENT and EXACTLY are kept as the mode. */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    /** The line is exactly lineWidth wide. */
    public static final int MODE_EXACTLY = 2;

    public int getMode() { return mode; }

    public void setMode(int mode) { this.mode = mode; }

    public float getRoundRadius() { return roundRadius; }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    /** Lifts the line this many px from the bottom of the indicator. */
    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    public float getLineWidth() { return lineWidth; }

    public float getLineHeight() { return lineHeight; }

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) lineHeight));
    }

    public void setColors(Integer... colors) {
        if (colors.length > 0) paint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        View title = getParent() != null && getParent().getParent() instanceof CommonNavigator
                ? ((CommonNavigator) getParent().getParent()).getTitleView(position) : null;
        if (title == null) return;
        float width = lineWidth > 0 ? lineWidth : title.getWidth();
        float left = title.getLeft() + (title.getWidth() - width) / 2f;
        float bottom = getHeight() - yOffset;
        canvas.drawRoundRect(left, bottom - (lineHeight > 0 ? lineHeight : getHeight()), left + width, bottom, roundRadius, roundRadius, paint);
    }
}
