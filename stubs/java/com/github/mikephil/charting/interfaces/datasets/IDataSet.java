// Stand-in for MPAndroidChart's IDataSet (not served here): what renderers and highlighters read of a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import java.util.List;

public interface IDataSet<T extends Entry> {
    String getLabel();

    int getColor();

    int getHighLightColor();

    boolean isHighlightEnabled();

    YAxis.AxisDependency getAxisDependency();

    int getEntryCount();

    T getEntryForIndex(int index);

    int getEntryIndex(T e);

    /** The entry whose x is closest to xValue; among equal x, the one whose y is closest to closestToY. */
    T getEntryForXValue(float xValue, float closestToY);

    /** Every entry whose x equals xValue. */
    List<T> getEntriesForXValue(float xValue);

    boolean isDrawValuesEnabled();

    void setDrawValues(boolean enabled);

    ValueFormatter getValueFormatter();
}
