/*
 * Keeps an in-memory set of card pack ids, emptied when the process ends; both methods lock on the
 * object.
 */
package app.study.util

/**
 * 记录本次运行中已报告过“学习进度完成”的卡包，每个卡包只报告一次。
 */
object StudyReportRecord {
    private val reported = HashSet<Long>()

    @Synchronized
    fun hasReported(cardPackId: Long): Boolean = cardPackId in reported

    @Synchronized
    fun markReported(cardPackId: Long) {
        reported.add(cardPackId)
    }
}
