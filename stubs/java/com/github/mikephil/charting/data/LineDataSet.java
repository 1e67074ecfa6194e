// Stand-in for MPAndroidChart's LineDataSet (not served here): a line with its circles and highlight width.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private float lineWidth = 1f;
    private float circleRadius = 8f;
    private int circleColor = Color.rgb(140, 234, 255);
    private boolean drawCircleHole = true;
    private float circleHoleRadius = 4f;
    private int circleHoleColor = Color.WHITE;
    private float highlightLineWidth = 0.5f;
    private boolean dashedLine = false;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void disableDashedLine() { dashedLine = false; }

    public boolean isDashedLineEnabled() { return dashedLine; }

    @Override public float getLineWidth() { return lineWidth; }

    /**
     * Stores the width as given in this stub, whereas MPAndroidChart limits it to 0 through 10 dp
     * and converts it to pixels.
     */
    public void setLineWidth(float width) { this.lineWidth = width; }

    @Override public float getCircleRadius() { return circleRadius; }

    /**
     * Stores any radius as given in this stub, whereas MPAndroidChart converts it to pixels and
     * ignores values below 1.
     */
    public void setCircleRadius(float radius) { this.circleRadius = radius; }

    @Override public int getCircleColor() { return circleColor; }

    public void setCircleColor(int color) { this.circleColor = color; }

    @Override public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }

    public void setDrawCircleHole(boolean enabled) { this.drawCircleHole = enabled; }

    @Override public float getCircleHoleRadius() { return circleHoleRadius; }

    public void setCircleHoleRadius(float radius) { this.circleHoleRadius = radius; }

    @Override public int getCircleHoleColor() { return circleHoleColor; }

    public void setCircleHoleColor(int color) { this.circleHoleColor = color; }

    @Override public float getHighlightLineWidth() { return highlightLineWidth; }

    public void setHighlightLineWidth(float width) { this.highlightLineWidth = width; }
}
