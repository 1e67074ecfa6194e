/*
 * Keeps track of the process's activities once init registers the shared instance as the
 * Application lifecycle callback. It holds a map of live activities plus the top and the resumed
 * activity, and tells each added ActivityCallback about four moments: the first creation, a resume
 * when none was resumed, a stop that leaves none resumed, and the last destruction. The finish
 * methods walk a copy of the map's keys, finish the matching activities and drop them from the map
 * at once.
 */
package app.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.collection.ArrayMap

/**
 * App进程内Activity状态全局管理
 */
class ActivityTracker private constructor() : Application.ActivityLifecycleCallbacks {

    /**
     * 跟随Activity生命周期的状态回调接口
     */
    interface ActivityCallback {

        /**
         * 第一个Activity创建时回调
         */
        fun onFirstCreated(activity: Activity)

        /**
         * Activity从后台恢复时回调
         */
        fun onFirstResumed(activity: Activity)

        /**
         * Activity从前台退至后台时回调
         */
        fun onLastStopped(activity: Activity)

        /**
         * 最后一个Activity被销毁时回调
         */
        fun onLastDestroyed(activity: Activity)
    }

    /**
     * 全局的上下文
     */
    lateinit var application: Application

    /**
     * 获取最上层（即最新启动的）的Activity实例
     */
    var topActivity: Activity? = null
        private set

    /**
     * 获取当前可交互（即resumed后未被关闭）的Activity实例
     */
    var resumedActivity: Activity? = null
        private set

    /**
     * Keys come from getKey, so two live instances of the same class get separate entries.
     */
    private val activitySet = ArrayMap<String, Activity>()

    private val lifecycleCallbacks = ArrayList<ActivityCallback>()

    /**
     * 获取未销毁的Activity数量
     */
    val activityCount: Int
        get() = activitySet.size

    /**
     * 判断当前有无可交互的Activity
     *
     * @return true表示当前程序有Activity可以与用户交互（通常对应程序处于前台）
     */
    val hasResumedActivity: Boolean
        get() = resumedActivity != null

    /**
     * 开始监听Activity的生命周期
     *
     * @param application 全局上下文
     */
    fun init(application: Application) {
        this.application = application
        // Only events after this call are seen; activities created earlier never enter the map,
        // and application throws if read before init.
        this.application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The count is read before the new entry is put in, so onFirstCreated fires only when the
        // map was empty.
        if (activityCount == 0) {
            for (callback in lifecycleCallbacks) {
                callback.onFirstCreated(activity)
            }
        }
        activitySet[getKey(activity)] = activity
        topActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        activitySet.remove(getKey(activity))
        // topActivity is not moved back to an older activity; it stays null until the next create
        // or resume sets it.
        if (topActivity == activity) topActivity = null
        if (activityCount == 0) {
            for (callback in lifecycleCallbacks) {
                callback.onLastDestroyed(activity)
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Opening B from A resumes B while resumedActivity still holds A, so nothing fires. Coming
        // back from the background, resumedActivity was cleared by the stop, so the first resume
        // of the top activity fires onFirstResumed.
        if (topActivity == activity && resumedActivity == null)
            for (callback in lifecycleCallbacks) {
                callback.onFirstResumed(activity)
            }
        topActivity = activity
        resumedActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
        // A stop of an older activity after a newer one resumed leaves resumedActivity alone, so
        // no onLastStopped fires then.
        if (resumedActivity == activity) resumedActivity = null
        if (!hasResumedActivity)
            for (callback in lifecycleCallbacks) {
                callback.onLastStopped(activity)
            }
    }

    /**
     * 添加一个状态回调
     *
     * @param callback 状态回调实例
     */
    fun addCallback(callback: ActivityCallback) {
        lifecycleCallbacks.add(callback)
    }

    /**
     * 删除一个状态回调
     *
     * @param callback 状态回调实例
     */
    fun removeCallback(callback: ActivityCallback) {
        lifecycleCallbacks.remove(callback)
    }

    /**
     * 关闭一个指定类型的Activity（不包括继承关系，相同时才能关闭）
     *
     * @param clz 需要关闭的Activity类型
     */
    fun finishActivity(clz: Class<out Activity>?) {
        if (clz == null) return
        // The loop removes entries as it goes, so it walks a copy of the keys instead of the live
        // key set.
        val keys = activitySet.keys.toTypedArray()
        for (key in keys) {
            val activity = activitySet[key]
            // The class must match exactly, so subclasses are not finished; break stops after the
            // first match in map order.
            if (activity != null && !activity.isFinishing && activity.javaClass == clz) {
                activity.finish()
                activitySet.remove(key)
                break
            }
        }
    }

    /**
     * 关闭一个指定类型且不是最上层的Activity（不包括继承关系，相同时才能关闭）
     *
     * @param clz 需要关闭的Activity类型
     */
    fun finishOtherActivity(clz: Class<out Activity>?) {
        if (clz == null) return
        val keys = activitySet.keys.toTypedArray()
        for (key in keys) {
            val activity = activitySet[key]
            // This is the same as finishActivity, except that the current top activity is never
            // picked.
            if (activity != null && !activity.isFinishing && activity != topActivity
                && activity.javaClass == clz
            ) {
                activity.finish()
                activitySet.remove(key)
                break
            }
        }
    }

    /**
     * 关闭所有Activity
     */
    fun finishAll() {
        // The vararg gets one null element, and no activity class equals null, so nothing is kept.
        finishAllExcept(null)
    }

    /**
     * 关闭所有Activity（可排除）
     *
     * @param classArray 不包括继承关系，在相同时不会被关闭的Activity集合
     */
    fun finishAllExcept(vararg classArray: Class<out Activity>?) {
        val keys = activitySet.keys.toTypedArray()
        for (key in keys) {
            val activity = activitySet[key]
            if (activity != null && !activity.isFinishing) {
                var isExcept = false
                for (item in classArray) {
                    if (activity.javaClass == item) {
                        isExcept = true
                    }
                }
                if (isExcept) {
                    continue
                }
                activity.finish()
                activitySet.remove(key)
            }
        }
    }

    /**
     * 判断指定的Activity实例是否为当前（可交互）的流程
     *
     * @param activity 需要判断的Activity实例
     */
    fun isCurrent(activity: Activity): Boolean {
        return activity == resumedActivity
    }

    companion object {

        /**
         * The shared instance holds Activity references in static scope, so the static-field lint
         * warning is silenced on its lazy delegate.
         */
        @delegate:SuppressLint("StaticFieldLeak")
        private val sharedInstance: ActivityTracker by lazy {
            ActivityTracker()
        }

        fun getInstance(): ActivityTracker {
            return sharedInstance
        }

        /**
         * 获取某实例所映射的key（类名加哈希值）
         */
        private fun getKey(any: Any): String {
            // For example, a class named app.MainActivity with hash code 26 gives the key
            // app.MainActivity1a.
            return any.javaClass.name + Integer.toHexString(any.hashCode())
        }
    }
}
