// Stand-in for MPAndroidChart's PieDataSet (not served here).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    private float selectionShift = 18f;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    @Override public float getSelectionShift() { return selectionShift; }

    public void setSelectionShift(float shift) { this.selectionShift = shift; }
}
