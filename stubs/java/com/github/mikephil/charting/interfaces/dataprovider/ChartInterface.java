// Stand-in for MPAndroidChart's ChartInterface (not served here): what renderers and highlighters ask of a chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import android.graphics.RectF;
import com.github.mikephil.charting.data.ChartData;

public interface ChartInterface {
    RectF getContentRect();

    ChartData<?> getData();
}
