// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting), which no registry here serves: a pie whose
// slices share the circle in proportion to their values, starting at 3 o'clock and going clockwise.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends Chart<PieData> {
    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private boolean drawEntryLabels = true;
    private boolean touchEnabled = true;

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public void setUsePercentValues(boolean enabled) { this.usePercentValues = enabled; }

    /** Extra room around the chart, in dp: left, top, right, bottom. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        float d = getResources().getDisplayMetrics().density;
        setPadding((int) (left * d), (int) (top * d), (int) (right * d), (int) (bottom * d));
    }

    public boolean isDrawHoleEnabled() { return drawHole; }

    public void setDrawHoleEnabled(boolean enabled) { this.drawHole = enabled; }

    public void setHoleColor(int color) { this.holeColor = color; }

    public void setTransparentCircleColor(int color) { this.transparentCircleColor = color; }

    public void setTransparentCircleAlpha(int alpha) { this.transparentCircleAlpha = alpha; }

    /** The hole's radius in percent of the pie's radius. */
    public float getHoleRadius() { return holeRadius; }

    public void setHoleRadius(float percent) { this.holeRadius = percent; }

    public float getTransparentCircleRadius() { return transparentCircleRadius; }

    public void setTransparentCircleRadius(float percent) { this.transparentCircleRadius = percent; }

    public void setDrawCenterText(boolean enabled) { this.drawCenterText = enabled; }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public float getRotationAngle() { return rotationAngle; }

    public void setRotationAngle(float angle) { this.rotationAngle = angle; }

    public boolean isRotationEnabled() { return rotationEnabled; }

    public void setRotationEnabled(boolean enabled) { this.rotationEnabled = enabled; }

    public boolean isHighlightPerTapEnabled() { return highlightPerTapEnabled; }

    public void setHighlightPerTapEnabled(boolean enabled) { this.highlightPerTapEnabled = enabled; }

    public void setDrawEntryLabels(boolean enabled) { this.drawEntryLabels = enabled; }

    public void setTouchEnabled(boolean enabled) { this.touchEnabled = enabled; }

    /** Highlights the given values; null clears every highlight. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    public float getRadius() {
        return Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 2f;
    }

    public float distanceToCenter(float x, float y) {
        float dx = x - mViewPortHandler.getContentRect().centerX();
        float dy = y - mViewPortHandler.getContentRect().centerY();
        return (float) Math.hypot(dx, dy);
    }

    /** The angle of (x, y) around the centre in degrees, 0 at 3 o'clock, growing clockwise. */
    public float getAngleForPoint(float x, float y) {
        double a = Math.toDegrees(Math.atan2(y - mViewPortHandler.getContentRect().centerY(),
                x - mViewPortHandler.getContentRect().centerX()));
        return (float) ((a + 360) % 360);
    }

    /** The index of the slice at angle, or -1 without data. */
    public int getIndexForAngle(float angle) {
        if (mData == null) return -1;
        IPieDataSet set = mData.getDataSet();
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) total += set.getEntryForIndex(i).getValue();
        if (total <= 0f) return -1;
        float end = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += set.getEntryForIndex(i).getValue() / total * 360f;
            if (angle < end) return i;
        }
        return set.getEntryCount() - 1;
    }
}
