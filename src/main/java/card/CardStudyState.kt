/*
 * Maps the server's study-state codes 0 to 4 to states with list labels. fromStudyState scans the
 * entries in declaration order for a matching code and falls back to the new-card state.
 */
package card

/**
 * 卡片学习状态：服务端 studyState 编码与列表里显示的标签。
 */
enum class CardStudyState(val code: Int, val tag: String) {
    CARD_STATE_NEW(0, "新卡"),
    CARD_STATE_FORGET(1, "陌生"),
    CARD_STATE_REMEMBER(2, "模糊"),
    CARD_STATE_FAMILIARITY(3, "熟悉"),
    CARD_STATE_GRASP(4, "掌握");

    companion object {
        /** 未知编码按新卡处理 */
        fun fromStudyState(studyState: Int?): CardStudyState =
            entries.firstOrNull { it.code == studyState } ?: CARD_STATE_NEW
    }
}
