// Stand-in for MPAndroidChart's BarLineChartBase (not served here): a chart with x and y axes whose value range is
// mapped onto the view by a transformer per y axis; a tap highlights the value under it and tells the listener.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.utils.Transformer;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T>
        implements BarLineScatterCandleBubbleDataProvider {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected ChartHighlighter<?> mHighlighter = new ChartHighlighter<>(this);
    private OnChartValueSelectedListener mSelectionListener;
    private String mNoDataText = "No chart data available.";
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom = false;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() { return mDescription; }

    public Legend getLegend() { return mLegend; }

    public void setNoDataText(String text) { mNoDataText = text; }

    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }

    public boolean isDragEnabled() { return mDragEnabled; }

    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() { return mScaleXEnabled; }

    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }

    public boolean isScaleYEnabled() { return mScaleYEnabled; }

    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }

    public boolean isPinchZoomEnabled() { return mPinchZoom; }

    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }

    public void setHighlighter(ChartHighlighter<?> highlighter) { mHighlighter = highlighter; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) { mSelectionListener = listener; }

    /** Grows the drawn x range from 0 to all of it over the given time. */
    public void animateX(int durationMillis) { animate(durationMillis, true); }

    /** Grows the drawn y values from 0 to full height over the given time. */
    public void animateY(int durationMillis) { animate(durationMillis, false); }

    private void animate(int durationMillis, boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            if (x) mAnimator.setPhaseX((float) a.getAnimatedValue());
            else mAnimator.setPhaseY((float) a.getAnimatedValue());
            invalidate();
        });
        animator.start();
    }

    /** A tap highlights the value under it (or clears the highlight) and tells the listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Highlight h = mHighlighter == null ? null : mHighlighter.getHighlight(event.getX(), event.getY());
            Entry e = highlightValue(h);
            if (mSelectionListener != null) {
                if (e == null) mSelectionListener.onNothingSelected();
                else mSelectionListener.onValueSelected(e, h);
            }
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            mInfoPaint.setColor(Color.GRAY);
            mInfoPaint.setTextAlign(Paint.Align.CENTER);
            mInfoPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }
        super.onDraw(canvas);
    }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    /** Fits the x range to the data (half a unit of room on each side) and each y axis from its minimum to its maximum. */
    @Override
    public void notifyDataSetChanged() {
        if (mData == null || mData.getEntryCount() == 0) return;
        float xMin = mData.getXMin() - 0.5f;
        float deltaX = mData.getXMax() + 0.5f - xMin;
        prepare(mLeftAxisTransformer, mAxisLeft, xMin, deltaX);
        prepare(mRightAxisTransformer, mAxisRight, xMin, deltaX);
    }

    private void prepare(Transformer t, YAxis axis, float xMin, float deltaX) {
        float max = axis.mAxisMaximum > axis.mAxisMinimum ? axis.mAxisMaximum : mData.getYMax();
        t.prepareMatrixValuePx(xMin, deltaX, max - axis.mAxisMinimum, axis.mAxisMinimum);
    }
}
