// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting), which no registry here serves: a pie whose
// slices share the circle in proportion to their values, starting at 3 o'clock and going clockwise.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends Chart<PieData> {
    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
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
