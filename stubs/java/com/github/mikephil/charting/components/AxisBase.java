// Stand-in for MPAndroidChart's AxisBase (not served here): range, label count and label formatter of an axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase {
    public float mAxisMaximum = 0f;
    public float mAxisMinimum = 0f;
    private ValueFormatter valueFormatter;
    private int labelCount = 6;
    private boolean enabled = true;

    public ValueFormatter getValueFormatter() { return valueFormatter; }

    public void setValueFormatter(ValueFormatter formatter) { this.valueFormatter = formatter; }

    public int getLabelCount() { return labelCount; }

    public void setLabelCount(int count) { this.labelCount = count; }

    public float getAxisMaximum() { return mAxisMaximum; }

    public void setAxisMaximum(float max) { this.mAxisMaximum = max; }

    public float getAxisMinimum() { return mAxisMinimum; }

    public void setAxisMinimum(float min) { this.mAxisMinimum = min; }

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
