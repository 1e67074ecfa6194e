// Stand-in for MPAndroidChart's Description (not served here): the chart's description text, shown while enabled.
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
