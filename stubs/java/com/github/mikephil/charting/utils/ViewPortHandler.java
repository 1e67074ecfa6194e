// Stand-in for MPAndroidChart's ViewPortHandler (not served here): the chart's size and the content area inside it.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF contentRect = new RectF();
    private float chartWidth;
    private float chartHeight;

    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
        // The content area is reset to the whole chart and earlier insets are dropped, whereas
        // MPAndroidChart keeps the current offsets.
        contentRect.set(0f, 0f, width, height);
    }

    /** Insets the content area from the chart's edges. */
    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        contentRect.set(offsetLeft, offsetTop, chartWidth - offsetRight, chartHeight - offsetBottom);
    }

    public RectF getContentRect() { return contentRect; }

    public float getChartWidth() { return chartWidth; }

    public float getChartHeight() { return chartHeight; }

    public float contentLeft() { return contentRect.left; }

    public float contentTop() { return contentRect.top; }

    public float contentRight() { return contentRect.right; }

    public float contentBottom() { return contentRect.bottom; }

    public float contentWidth() { return contentRect.width(); }

    public float contentHeight() { return contentRect.height(); }
}
