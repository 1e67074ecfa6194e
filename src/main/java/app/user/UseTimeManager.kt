/*
 * Limits daily app use per user. While the app is in the foreground, a main-thread Runnable ticks
 * once a second and counts seconds of use. After MAX_USE_TIME seconds it shows
 * UseTimeControlDialog on the top activity and stops ticking. ActivityTracker callbacks resume
 * ticking when the app returns and pause it when the app goes to the background. Day, use time and
 * rest start are stored in one MMKV store under keys suffixed with the user id. startTracking
 * registers the callbacks and stopTracking removes them.
 */
package app.user

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.activity.ActivityTracker
import app.user.UserSession.AuthTokenStore
import com.cyvoro.common.util.TimeUtils
import com.cyvoro.user.dialog.UseTimeControlDialog
import com.tencent.mmkv.MMKV

object UseTimeManager : ActivityTracker.ActivityCallback {
    private const val CACHE_ID = "key_app_use_time_cache"
    private const val USE_DAY_KEY = "key_app_use_day"
    private const val USE_TIME_KEY = "key_app_use_time"
    private const val START_REST_TIME_KEY = "key_app_start_rest_time"
    private const val IS_REST_KEY = "key_app_is_completed_rest"
    private const val FORMAT = "yyyy-MM-dd"
    /**
     * Rest length is 900 seconds, passed to the dialog as 900000 ms. MAX_USE_TIME is 2400 seconds,
     * which is compared against useTime.
     */
    private const val REST_TIME = 60 * 15L

    /**
     * 最大使用40min
     */
    private const val MAX_USE_TIME = 60 * 40

    /**
     * The "yyyy-MM-dd" day being counted. It stays "" until loaded, which forces the new-day
     * branch.
     */
    private var useDay: String = ""

    /**
     * Epoch milliseconds, meaningful only once a rest has begun.
     */
    private var sessionStartTime: Long = System.currentTimeMillis()//记录开始休息的时间
    /**
     * Seconds of use counted for useDay, one per tick.
     */
    private var useTime: Long = 0

    /**
     * Set once the limit is reached and blocks onFirstResumed from restarting the ticker.
     * stopTracking, clearAllData and resetUseTime clear it.
     */
    private var isRest = false


    private val cacheLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MMKV.mmkvWithID(CACHE_ID)
    }

    private val cacheMMKV by cacheLazy


    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    private val timerTask = object : Runnable {
        override fun run() {
            // A stored day that differs from today starts a new day. This includes the first run,
            // when the loaded day is "". Only this user's stored rest start is reset; the keys of
            // other user ids stay as they are.
            if (useDay != TimeUtils.now2String(FORMAT)) {
                isRest = false
                useTime = 0
                saveStartRestTime(0)
                // saveUseDay also sets useDay to today, so this branch does not run again until
                // the date changes.
                saveUseDay()
                saveUseTime(useTime)
            }
            //允许使用到最大的使用时间开始休息计时
            if (!isRest && useTime >= MAX_USE_TIME) {
                //处于休息状态中
                isRest = true
                //需要重新计时的时间
                sessionStartTime = getStartRestTime()
                // A stored rest start above zero means the rest began earlier, so the dialog
                // counts down from that time instead of restarting.
                if (sessionStartTime <= 0) {
                    //首次休息
                    sessionStartTime = System.currentTimeMillis()
                    saveStartRestTime(sessionStartTime)
                }
                // With no top activity no dialog appears, but the ticker is still paused.
                ActivityTracker.getInstance().topActivity?.let {
                    UseTimeControlDialog(
                        it,
                        sessionStartTime,
                        REST_TIME * 1000
                    ).show()
                }
                // pauseTimer saves useTime and removes pending posts; the return keeps this run
                // from posting again.
                pauseTimer()
                return
            }
            // The next tick is posted before the increment. A run that sees 2399 posts, then
            // counts 2400, and the next run enters rest. The count is written at 60, 120 and so
            // on, and pauseTimer saves the remainder.
            mainHandler.postDelayed(this, 1000)
            useTime++
            if (useTime % 60 == 0L) {
                //每分钟更新一次
                saveUseTime(useTime)
            }
        }
    }

    fun startTracking() {
        ActivityTracker.getInstance().addCallback(this)
        resumeTracking()
    }

    fun resumeTracking() {
        // Removing any pending tick first keeps repeated calls from running two chains. The counts
        // are then reloaded under the current user's keys.
        pauseTimer()
        useDay = loadUseDay()
        useTime = loadUseTime()
        mainHandler.post(timerTask)
    }

    fun stopTracking() {
        isRest = false
        useDay = ""
        // pauseTimer runs before useTime is zeroed, so the count is saved first.
        pauseTimer()
        useTime = 0
        ActivityTracker.getInstance().removeCallback(this)
    }


    fun pauseTimer() {
        // A zero count is not written.
        if (useTime > 0) {
            saveUseTime(useTime)
        }
        mainHandler.removeCallbacks(timerTask)
    }

    override fun onFirstResumed(activity: Activity) {
        // During rest, returning to the foreground does not restart counting.
        if (!isRest) {
            //每次返回时，刷新跑时间，需要就不再休息时间过后刷新
            resumeTracking()
        }
    }

    override fun onLastStopped(activity: Activity) {
        pauseTimer()
    }

    override fun onFirstCreated(activity: Activity) {

    }

    override fun onLastDestroyed(activity: Activity) {

    }


    ///---------------数据存储开始---------------///

    private fun userScopedKey(key: String): String {
        // For example, user id 42 turns "key_app_use_time" into "key_app_use_time_42".
        val userId = AuthTokenStore.getUserId()
        return "${key}_$userId"
    }

    private fun loadUseDay(): String {
        // The elvis operator turns a null result into "".
        return cacheMMKV.decodeString(userScopedKey(USE_DAY_KEY), "") ?: ""
    }

    private fun loadUseTime(): Long {
        return cacheMMKV.decodeLong(userScopedKey(USE_TIME_KEY), 0L)
    }

    private fun saveUseDay() {
        useDay = TimeUtils.now2String(FORMAT)
        cacheMMKV.encode(userScopedKey(USE_DAY_KEY), useDay)
    }

    private fun getStartRestTime(): Long {
        return cacheMMKV.decodeLong(userScopedKey(START_REST_TIME_KEY), 0L)
    }

    private fun saveStartRestTime(startTime: Long) {
        cacheMMKV.encode(userScopedKey(START_REST_TIME_KEY), startTime)
    }

    private fun saveUseTime(useTime: Long) {
        cacheMMKV.encode(userScopedKey(USE_TIME_KEY), useTime)
    }


    /**
     * 清除所有缓存数据
     */
    fun clearAllData() {
        // This clears the keys of every user, not only the current one.
        cacheMMKV.clearAll()
        useDay = ""
        isRest = false
        useTime = 0
        sessionStartTime = 0
    }

    /**
     * 重置使用时间
     */
    fun resetUseTime() {
        useTime = 0
        isRest = false
        saveUseTime(0)
        saveStartRestTime(0)
        // resumeTracking reloads the zero just saved and restarts ticking.
        resumeTracking()
    }

}
