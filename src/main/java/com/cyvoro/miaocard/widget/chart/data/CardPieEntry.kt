package com.cyvoro.miaocard.widget.chart.data

import com.github.mikephil.charting.data.PieEntry

/**
 * One slice of a card pack's study-state pie: the number of cards, the state's name and its
 * study state code.
 */
class CardPieEntry(value: Float, label: String?, val studyState: Int) : PieEntry(value, label) {
    /** The study state code, as the chart dialog reads it. */
    val state: Int get() = studyState
}
