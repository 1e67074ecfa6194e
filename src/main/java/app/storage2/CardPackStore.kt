/*
 * Stores, per signed-in user and card pack, the day of the last study and the day a rating prompt
 * was last allowed, all in one MMKV store opened on first use. refresh writes the study day;
 * shouldShowEvaluate reads both days and writes the prompt day.
 */
package app.storage2

import app.user.UserSession
import com.cyvoro.common.util.CacheNameUtil
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 卡包的学习记录：某天学过的卡包，当天最多提示一次评分。记录按用户分开。
 */
object CardPackStore {

    private val cache: MMKV by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MMKV.mmkvWithID(CacheNameUtil.cacheName("key_mc_card_pack_record"))
    }

    /**
     * Days are compared as eight-digit year-month-day strings, so the answer resets when the
     * device's local date changes.
     */
    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    private fun buildKey(key: String, cardPackId: Long) = "${key}_${UserSession.getUserId()}_$cardPackId"

    /** 记下卡包今天学过。 */
    fun refresh(cardPackId: Long) {
        cache.encode(buildKey("key_study_day", cardPackId), today())
    }

    /** 今天学过且今天还没提示过评分时为 true，并记下今天已提示。 */
    fun shouldShowEvaluate(cardPackId: Long): Boolean {
        val today = today()
        if (cache.decodeString(buildKey("key_study_day", cardPackId)) != today) return false
        val key = buildKey("key_evaluate_day", cardPackId)
        if (cache.decodeString(key) == today) return false
        cache.encode(key, today)
        return true
    }
}
