// Stand-in for MPAndroidChart's ChartHighlighter (not served here): finds the entry under a touch point.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import java.util.ArrayList;
import java.util.List;

public class ChartHighlighter<T extends BarLineScatterCandleBubbleDataProvider> {
    protected final T mChart;

    public ChartHighlighter(T chart) {
        this.mChart = chart;
    }

    /** The highlight nearest to the touch point (x, y) in pixels, or null when there is none. */
    public Highlight getHighlight(float x, float y) {
        MPPointD values = mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT)
                .getValuesByTouchPoint(x, y);
        return getHighlightForX((float) values.x, x, y);
    }

    /** Among the highlights at the x value closest to xVal, the one nearest to the touch point. */
    protected Highlight getHighlightForX(float xVal, float x, float y) {
        List<Highlight> highlights = getHighlightsAtXValue(xVal, x, y);
        Highlight closest = null;
        float best = Float.MAX_VALUE;
        for (Highlight h : highlights) {
            float d = (float) Math.hypot(x - h.getXPx(), y - h.getYPx());
            if (d < best) {
                best = d;
                closest = h;
            }
        }
        return closest;
    }

    /** One highlight per enabled data set, for its entry closest to xVal. */
    protected List<Highlight> getHighlightsAtXValue(float xVal, float x, float y) {
        List<Highlight> result = new ArrayList<>();
        ChartData<?> data = mChart.getData();
        if (data == null) return result;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            if (set == null || !set.isHighlightEnabled()) continue;
            Entry e = set.getEntryForXValue(xVal, Float.NaN);
            if (e == null) continue;
            MPPointD px = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY());
            result.add(new Highlight(e.getX(), e.getY(), (float) px.x, (float) px.y, i));
        }
        return result;
    }
}
