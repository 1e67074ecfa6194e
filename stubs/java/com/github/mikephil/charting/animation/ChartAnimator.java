// Stand-in for MPAndroidChart's ChartAnimator (not served here): the phases (0..1) by which drawing is scaled while a chart animates.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    private float phaseX = 1f;
    private float phaseY = 1f;

    public float getPhaseX() { return phaseX; }

    public void setPhaseX(float phase) { this.phaseX = Math.max(0f, Math.min(1f, phase)); }

    public float getPhaseY() { return phaseY; }

    public void setPhaseY(float phase) { this.phaseY = Math.max(0f, Math.min(1f, phase)); }
}
