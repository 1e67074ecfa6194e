/*
 * Returns a new empty mutable list on each call, so two callers never share one list.
 */
package card

import com.cyvoro.miaocard.bean.card.CardInfo

/**
 * 卡片列表为空时交给适配器的列表：不含任何卡片，旧的卡片不会留在空状态页后面。
 */
object CardEmptyUtils {
    fun getEmptyList(): MutableList<CardInfo> = mutableListOf()
}
