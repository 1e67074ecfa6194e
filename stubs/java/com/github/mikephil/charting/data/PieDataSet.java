// Stand-in for MPAndroidChart's PieDataSet (not served here).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import java.util.ArrayList;
import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    private float selectionShift = 18f;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    @Override public float getSelectionShift() { return selectionShift; }

    public void setSelectionShift(float shift) { this.selectionShift = shift; }

    /** Where the value labels sit. */
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private float sliceSpace = 0f;
    private List<Integer> colors = new ArrayList<>();
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
    private boolean usingSliceColorAsValueLineColor = false;

    /** The gap between slices, in dp. */
    public float getSliceSpace() { return sliceSpace; }

    public void setSliceSpace(float space) { this.sliceSpace = space; }

    /** Slice i takes colour i, repeating when there are more slices than colours. */
    public List<Integer> getColors() { return colors; }

    public void setColors(List<Integer> colors) { this.colors = colors == null ? new ArrayList<>() : colors; }

    /** The colour of slice index, or the data set's one colour when none are set. */
    public int getColor(int index) { return colors.isEmpty() ? getColor() : colors.get(index % colors.size()); }

    public ValuePosition getYValuePosition() { return yValuePosition; }

    public void setYValuePosition(ValuePosition position) { this.yValuePosition = position; }

    public boolean isUsingSliceColorAsValueLineColor() { return usingSliceColorAsValueLineColor; }

    public void setUsingSliceColorAsValueLineColor(boolean value) { this.usingSliceColorAsValueLineColor = value; }
}
