// Stand-in for MPAndroidChart's Chart (not served here): a view holding chart data, its x axis, the renderer that
// draws it, the highlighted values and the marker shown at them (unless markers are turned off).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends ViewGroup {
    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    protected final ChartAnimator mAnimator = new ChartAnimator();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected DataRenderer mRenderer;
    protected Highlight[] mIndicesToHighlight;
    protected MarkerView mMarker;
    protected boolean mDrawMarkers = true;

    public Chart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public T getData() { return mData; }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
        invalidate();
    }

    /** Recomputes what depends on the data; subclasses fit their axes here. */
    public void notifyDataSetChanged() {
    }

    public XAxis getXAxis() { return mXAxis; }

    public ChartAnimator getAnimator() { return mAnimator; }

    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }

    public RectF getContentRect() { return mViewPortHandler.getContentRect(); }

    public DataRenderer getRenderer() { return mRenderer; }

    public void setRenderer(DataRenderer renderer) { mRenderer = renderer; }

    public MarkerView getMarker() { return mMarker; }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
        if (marker != null) marker.setChartView(this);
    }

    public void setDrawMarkers(boolean enabled) { mDrawMarkers = enabled; }

    public Highlight[] getHighlighted() { return mIndicesToHighlight; }

    /** Highlights h (null clears) and returns the entry it points at, or null. */
    public Entry highlightValue(Highlight h) {
        Entry e = null;
        if (h != null && mData != null) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (set != null) e = set.getEntryForXValue(h.getX(), h.getY());
        }
        mIndicesToHighlight = e == null ? null : new Highlight[]{h};
        invalidate();
        return e;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        notifyDataSetChanged();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mRenderer == null) return;
        mRenderer.drawData(canvas);
        if (mIndicesToHighlight != null) {
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
            if (mMarker != null && mDrawMarkers) {
                for (Highlight h : mIndicesToHighlight) {
                    IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
                    Entry e = set == null ? null : set.getEntryForXValue(h.getX(), h.getY());
                    if (e == null) continue;
                    mMarker.refreshContent(e, h);
                    mMarker.draw(canvas, h.getDrawX(), h.getDrawY());
                }
            }
        }
    }
}
