// Stand-in for MPAndroidChart's IPieDataSet (not served here).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {
    /** How far a selected slice moves out of the circle, in pixels. */
    float getSelectionShift();
}
