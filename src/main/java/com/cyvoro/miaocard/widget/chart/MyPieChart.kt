package com.cyvoro.miaocard.widget.chart

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import app.chart.PieEntryClickListener
import com.github.mikephil.charting.charts.PieChart

/**
 * Pie chart whose hole is a button: a tap inside the hole hands the selected slice (or null) to the
 * [PieEntryClickListener]; taps on the ring select slices as usual.
 */
class MyPieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PieChart(context, attrs) {

    private var entryClickListener: PieEntryClickListener? = null

    fun setOnEntryClickListener(listener: PieEntryClickListener?) {
        entryClickListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val listener = entryClickListener
        if (listener != null && data != null && isDrawHoleEnabled &&
            distanceToCenter(event.x, event.y) < radius * holeRadius / 100f
        ) {
            if (event.action == MotionEvent.ACTION_UP) listener.onEntryClick(highlightedEntry)
            return true
        }
        return super.onTouchEvent(event)
    }
}
