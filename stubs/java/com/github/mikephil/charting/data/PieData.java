// Stand-in for MPAndroidChart's PieData (not served here): a pie holds one data set.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import com.github.mikephil.charting.formatter.ValueFormatter;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieData extends ChartData<IPieDataSet> {
    public PieData(IPieDataSet dataSet) {
        super(dataSet);
    }

    public IPieDataSet getDataSet() { return mDataSets.get(0); }

    private float valueTextSize = 13f;
    private int valueTextColor = Color.BLACK;

    /** The sum of all slices' values. */
    public float getYValueSum() {
        float sum = 0f;
        IPieDataSet set = getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) sum += set.getEntryForIndex(i).getY();
        return sum;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        for (IPieDataSet set : mDataSets) if (set instanceof DataSet) ((DataSet<?>) set).setValueFormatter(formatter);
    }

    /** The size of the value labels, in dp. */
    public float getValueTextSize() { return valueTextSize; }

    public void setValueTextSize(float size) { this.valueTextSize = size; }

    public int getValueTextColor() { return valueTextColor; }

    public void setValueTextColor(int color) { this.valueTextColor = color; }
}
