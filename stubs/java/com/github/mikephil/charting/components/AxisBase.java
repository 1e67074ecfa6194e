// Stand-in for MPAndroidChart's AxisBase (not served here): range, label count, label formatter, axis line and grid of an axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase {
    public float mAxisMaximum = 0f;
    public float mAxisMinimum = 0f;
    private ValueFormatter valueFormatter;
    private int labelCount = 6;
    private boolean enabled = true;
    private int axisLineColor = 0xFF808080;
    private float axisLineWidth = 1f;
    private int gridColor = 0xFFD0D0D0;
    private boolean drawGridLines = true;
    private boolean centerAxisLabels = false;

    /**
     * Gives null until a formatter is set in this stub, unlike MPAndroidChart, which supplies a
     * default axis formatter instead.
     */
    public ValueFormatter getValueFormatter() { return valueFormatter; }

    public void setValueFormatter(ValueFormatter formatter) { this.valueFormatter = formatter; }

    public int getLabelCount() { return labelCount; }

    /**
     * Stores any count as given in this stub, whereas MPAndroidChart clamps the label count to
     * between 2 and 25.
     */
    public void setLabelCount(int count) { this.labelCount = count; }

    public float getAxisMaximum() { return mAxisMaximum; }

    public void setAxisMaximum(float max) { this.mAxisMaximum = max; }

    public float getAxisMinimum() { return mAxisMinimum; }

    public void setAxisMinimum(float min) { this.mAxisMinimum = min; }

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public int getAxisLineColor() { return axisLineColor; }

    public void setAxisLineColor(int color) { this.axisLineColor = color; }

    public float getAxisLineWidth() { return axisLineWidth; }

    public void setAxisLineWidth(float width) { this.axisLineWidth = width; }

    public int getGridColor() { return gridColor; }

    public void setGridColor(int color) { this.gridColor = color; }

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public void setDrawGridLines(boolean enabled) { this.drawGridLines = enabled; }

    /** Labels sit between two ticks rather than on them. */
    public boolean isCenterAxisLabelsEnabled() { return centerAxisLabels; }

    public void setCenterAxisLabels(boolean enabled) { this.centerAxisLabels = enabled; }
}
