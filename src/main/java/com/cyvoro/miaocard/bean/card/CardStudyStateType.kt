/*
 * Maps each server study-state code to the colour its chart slice uses, and maps a code back to
 * its entry.
 */
package com.cyvoro.miaocard.bean.card

import android.graphics.Color

/**
 * 卡片学习状态在图表中的颜色，state 为服务端 studyState 编码。
 */
enum class CardStudyStateType(val state: Int, val color: Int) {
    NEW(0, Color.parseColor("#BDBDBD")),
    FORGET(1, Color.parseColor("#EF5350")),
    REMEMBER(2, Color.parseColor("#FFA726")),
    FAMILIAR(3, Color.parseColor("#42A5F5")),
    GRASP(4, Color.parseColor("#66BB6A"));

    /**
     * fromState checks the entries in declaration order, so an unknown code such as 7 falls back
     * to NEW.
     */
    companion object {
        /** 未知编码按新卡处理 */
        fun fromState(state: Int): CardStudyStateType = entries.firstOrNull { it.state == state } ?: NEW
    }
}
