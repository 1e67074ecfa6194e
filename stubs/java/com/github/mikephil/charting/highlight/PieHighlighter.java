// Stand-in for MPAndroidChart's PieHighlighter (not served here): the slice under a touch point.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieHighlighter {
    protected final PieChart mChart;

    public PieHighlighter(PieChart chart) {
        this.mChart = chart;
    }

    /** The slice at (x, y), or null outside the circle or without data. */
    public Highlight getHighlight(float x, float y) {
        if (mChart.distanceToCenter(x, y) > mChart.getRadius()) return null;
        int index = mChart.getIndexForAngle(mChart.getAngleForPoint(x, y));
        if (index < 0) return null;
        IPieDataSet set = mChart.getData().getDataSet();
        return new Highlight(index, set.getEntryForIndex(index).getY(), 0);
    }
}
