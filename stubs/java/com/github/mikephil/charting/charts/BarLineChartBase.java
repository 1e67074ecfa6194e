// Stand-in for MPAndroidChart's BarLineChartBase (not served here): a chart with x and y axes whose value range is
// mapped onto the view by a transformer per y axis.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.utils.Transformer;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T>
        implements BarLineScatterCandleBubbleDataProvider {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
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
