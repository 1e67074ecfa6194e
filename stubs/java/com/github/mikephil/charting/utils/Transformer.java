// Stand-in for MPAndroidChart's Transformer (not served here): maps chart values to pixels of the content area and back.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float xMin = 0f;
    private float yMin = 0f;
    private float scaleX = 1f;
    private float scaleY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }

    /** Fits the value range [xChartMin, xChartMin + deltaX] x [yChartMin, yChartMin + deltaY] to the content area. */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        xMin = xChartMin;
        yMin = yChartMin;
        scaleX = deltaX == 0f ? 1f : mViewPortHandler.contentWidth() / deltaX;
        scaleY = deltaY == 0f ? 1f : mViewPortHandler.contentHeight() / deltaY;
    }

    private float toPxX(float x) {
        return mViewPortHandler.contentLeft() + (x - xMin) * scaleX;
    }

    private float toPxY(float y, float phaseY) {
        return mViewPortHandler.contentBottom() - (y * phaseY - yMin) * scaleY;
    }

    /** Turns a rect given in values (left/right as x, top/bottom as y) into pixels, y scaled by phaseY. */
    public void rectToPixelPhase(RectF r, float phaseY) {
        float left = toPxX(r.left);
        float right = toPxX(r.right);
        float top = toPxY(r.top, phaseY);
        float bottom = toPxY(r.bottom, phaseY);
        r.set(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom));
    }

    public MPPointD getPixelForValues(float x, float y) {
        return new MPPointD(toPxX(x), toPxY(y, 1f));
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        return new MPPointD(xMin + (x - mViewPortHandler.contentLeft()) / scaleX,
                yMin + (mViewPortHandler.contentBottom() - y) / scaleY);
    }
}
