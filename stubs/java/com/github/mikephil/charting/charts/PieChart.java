// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting), which no registry here serves: a pie whose
// slices share the circle in proportion to their values, starting at 3 o'clock and going clockwise.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends Chart<PieData> {
    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private boolean drawEntryLabels = true;
    private boolean touchEnabled = true;

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public void setUsePercentValues(boolean enabled) { this.usePercentValues = enabled; }

    /** Extra room around the chart, in dp: left, top, right, bottom. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        float d = getResources().getDisplayMetrics().density;
        setPadding((int) (left * d), (int) (top * d), (int) (right * d), (int) (bottom * d));
    }

    public boolean isDrawHoleEnabled() { return drawHole; }

    public void setDrawHoleEnabled(boolean enabled) { this.drawHole = enabled; }

    public void setHoleColor(int color) { this.holeColor = color; }

    public void setTransparentCircleColor(int color) { this.transparentCircleColor = color; }

    public void setTransparentCircleAlpha(int alpha) { this.transparentCircleAlpha = alpha; }

    /** The hole's radius in percent of the pie's radius. */
    public float getHoleRadius() { return holeRadius; }

    public void setHoleRadius(float percent) { this.holeRadius = percent; }

    public float getTransparentCircleRadius() { return transparentCircleRadius; }

    public void setTransparentCircleRadius(float percent) { this.transparentCircleRadius = percent; }

    public void setDrawCenterText(boolean enabled) { this.drawCenterText = enabled; }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public float getRotationAngle() { return rotationAngle; }

    public void setRotationAngle(float angle) { this.rotationAngle = angle; }

    public boolean isRotationEnabled() { return rotationEnabled; }

    public void setRotationEnabled(boolean enabled) { this.rotationEnabled = enabled; }

    public boolean isHighlightPerTapEnabled() { return highlightPerTapEnabled; }

    public void setHighlightPerTapEnabled(boolean enabled) { this.highlightPerTapEnabled = enabled; }

    public void setDrawEntryLabels(boolean enabled) { this.drawEntryLabels = enabled; }

    public void setTouchEnabled(boolean enabled) { this.touchEnabled = enabled; }

    /** Highlights the given values; null clears every highlight. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    public float getRadius() {
        return Math.min(mViewPortHandler.contentWidth() - getPaddingLeft() - getPaddingRight(),
                mViewPortHandler.contentHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    public float distanceToCenter(float x, float y) {
        float dx = x - mViewPortHandler.getContentRect().centerX();
        float dy = y - mViewPortHandler.getContentRect().centerY();
        return (float) Math.hypot(dx, dy);
    }

    /** The angle of (x, y) around the centre in degrees, 0 at 3 o'clock, growing clockwise. */
    public float getAngleForPoint(float x, float y) {
        double a = Math.toDegrees(Math.atan2(y - mViewPortHandler.getContentRect().centerY(),
                x - mViewPortHandler.getContentRect().centerX()));
        return (float) ((a + 360) % 360);
    }

    /** The index of the slice at angle, or -1 without data. */
    public int getIndexForAngle(float angle) {
        if (mData == null) return -1;
        IPieDataSet set = mData.getDataSet();
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) total += set.getEntryForIndex(i).getValue();
        if (total <= 0f) return -1;
        angle = ((angle - rotationAngle) % 360f + 360f) % 360f;
        float end = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += set.getEntryForIndex(i).getValue() / total * 360f;
            if (angle < end) return i;
        }
        return set.getEntryCount() - 1;
    }

    private CharSequence centerText = "";
    private final TextPaint centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private float centerOffsetX;
    private float centerOffsetY;
    private String noDataText = "No chart data available.";
    private float dragDecelerationFrictionCoef = 0.9f;
    private OnChartValueSelectedListener selectedListener;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    {
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextSize(12f * getResources().getDisplayMetrics().scaledDensity);
    }

    public CharSequence getCenterText() { return centerText; }

    public void setCenterText(CharSequence text) {
        this.centerText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextColor(int color) { centerPaint.setColor(color); }

    /** The centre text's size in dp. */
    public float getCenterTextSize() { return centerPaint.getTextSize() / getResources().getDisplayMetrics().scaledDensity; }

    public void setCenterTextSize(float sizeDp) { centerPaint.setTextSize(sizeDp * getResources().getDisplayMetrics().scaledDensity); }

    /** Moves the centre text by x, y dp. */
    public void setCenterTextOffset(float x, float y) {
        float d = getResources().getDisplayMetrics().density;
        centerOffsetX = x * d;
        centerOffsetY = y * d;
        invalidate();
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
        invalidate();
    }

    public float getDragDecelerationFrictionCoef() { return dragDecelerationFrictionCoef; }

    public void setDragDecelerationFrictionCoef(float coef) { this.dragDecelerationFrictionCoef = coef; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) { this.selectedListener = listener; }

    /** Grows the slices in over durationMillis along the given curve. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            mAnimator.setPhaseY((Float) a.getAnimatedValue());
            invalidate();
        });
        animator.start();
    }

    /** The slice currently highlighted, or null. */
    public PieEntry getHighlightedEntry() {
        if (mData == null || mIndicesToHighlight == null || mIndicesToHighlight.length == 0) return null;
        int index = (int) mIndicesToHighlight[0].getX();
        IPieDataSet set = mData.getDataSet();
        return index >= 0 && index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
    }

    /** A tap on a slice highlights it and tells the listener; a tap elsewhere clears the highlight. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && highlightPerTapEnabled) {
            float x = event.getX(), y = event.getY();
            float dist = distanceToCenter(x, y);
            boolean onRing = dist <= getRadius() && (!drawHole || dist >= getRadius() * holeRadius / 100f);
            int index = onRing ? getIndexForAngle(getAngleForPoint(x, y)) : -1;
            if (index >= 0) {
                PieEntry e = mData.getDataSet().getEntryForIndex(index);
                mIndicesToHighlight = new Highlight[]{new Highlight(index, e.getY(), 0)};
                if (selectedListener != null) selectedListener.onValueSelected(e, mIndicesToHighlight[0]);
            } else if (mIndicesToHighlight != null) {
                mIndicesToHighlight = null;
                if (selectedListener != null) selectedListener.onNothingSelected();
            }
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        float cx = content.centerX(), cy = content.centerY();
        if (mData == null) {
            centerPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, cx, cy, centerPaint);
            return;
        }
        IPieDataSet set = mData.getDataSet();
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) total += set.getEntryForIndex(i).getValue();
        float radius = getRadius();
        if (total > 0f && radius > 0f) {
            PieEntry highlighted = getHighlightedEntry();
            float start = rotationAngle;
            for (int i = 0; i < set.getEntryCount(); i++) {
                PieEntry e = set.getEntryForIndex(i);
                float sweep = e.getValue() / total * 360f * mAnimator.getPhaseY();
                float r = e == highlighted ? radius + set.getSelectionShift() : radius;
                slicePaint.setColor(set instanceof PieDataSet ? ((PieDataSet) set).getColor(i) : set.getColor());
                canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), start, sweep, true, slicePaint);
                start += sweep;
            }
            if (drawHole) {
                slicePaint.setColor(holeColor);
                canvas.drawCircle(cx, cy, radius * holeRadius / 100f, slicePaint);
            }
        }
        if (drawCenterText && centerText.length() > 0) {
            int width = (int) Math.max(1f, radius * holeRadius / 100f * 1.4f);
            StaticLayout layout = new StaticLayout(centerText, centerPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - width / 2f + centerOffsetX, cy - layout.getHeight() / 2f + centerOffsetY);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
