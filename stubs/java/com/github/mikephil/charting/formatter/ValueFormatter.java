// Stand-in for MPAndroidChart's ValueFormatter (not served here): turns an axis or entry value into its label.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    /** By default the value as plain text; subclasses give their own labels. */
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
