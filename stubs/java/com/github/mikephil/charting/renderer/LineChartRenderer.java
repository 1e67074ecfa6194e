// Stand-in for MPAndroidChart's LineChartRenderer (not served here): draws each line with its circles, and a line at each highlight.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends DataRenderer {
    protected final LineDataProvider mChart;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) return;
        for (ILineDataSet set : lineData.getDataSets()) {
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            MPPointD prev = null;
            int count = (int) (set.getEntryCount() * mAnimator.getPhaseX());
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                MPPointD p = trans.getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
                if (prev != null) {
                    mRenderPaint.setStyle(Paint.Style.STROKE);
                    c.drawLine((float) prev.x, (float) prev.y, (float) p.x, (float) p.y, mRenderPaint);
                }
                // Each circle is drawn as its point is reached, so the next segment is drawn over
                // it; MPAndroidChart draws all lines first and the circles afterwards.
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getCircleColor());
                c.drawCircle((float) p.x, (float) p.y, set.getCircleRadius(), mRenderPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mRenderPaint.setColor(set.getCircleHoleColor());
                    c.drawCircle((float) p.x, (float) p.y, set.getCircleHoleRadius(), mRenderPaint);
                }
                mRenderPaint.setColor(set.getColor());
                prev = p;
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();
        if (lineData == null || indices == null) return;
        for (Highlight high : indices) {
            ILineDataSet set = lineData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) continue;
            MPPointD pix = mChart.getTransformer(set.getAxisDependency())
                    .getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            high.setDraw((float) pix.x, (float) pix.y);
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
            // Only the vertical line is drawn; MPAndroidChart also draws a horizontal one by
            // default.
            c.drawLine((float) pix.x, mViewPortHandler.contentTop(), (float) pix.x, mViewPortHandler.contentBottom(), mHighlightPaint);
        }
    }
}
