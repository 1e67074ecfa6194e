// Stand-in for MPAndroidChart's ILineScatterCandleRadarDataSet (not served here): data sets drawn with a highlight line.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineScatterCandleRadarDataSet<T extends Entry> extends IDataSet<T> {
    float getHighlightLineWidth();
}
