// Stand-in for MPAndroidChart's ILineDataSet (not served here).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends ILineScatterCandleRadarDataSet<Entry> {
    float getLineWidth();

    float getCircleRadius();

    /**
     * MPAndroidChart takes an entry index here; this stub has one circle color per set.
     */
    int getCircleColor();

    boolean isDrawCircleHoleEnabled();

    float getCircleHoleRadius();

    int getCircleHoleColor();
}
