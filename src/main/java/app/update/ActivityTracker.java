package app.update;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity 生命周期追踪
 * 监听 Activity resume 事件，判断是否需要检测更新
 *
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Must stay volatile so double-checked locking never publishes a partly built instance.
     */
    public static volatile ActivityTracker instance;

    /**
     * 当前显示的 Activity
     */
    public Activity currentActivity;

    /**
     * 会话延续窗口（毫秒），默认 30 分钟
     * 在此时间内切回前台不重复检测（需配合 markPauseTime 使用）
     */
    public long sessionTimeout = 30 * 60 * 1000L;
    /**
     * Zero makes the first resume always check; each stop (markPauseTime) moves it on.
     */
    public long lastPauseTime  = 0L;

    public final List<Class> ignoredActivities = new ArrayList<>();

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 忽略不需要检测的 Activity（如引导页、启动页等）
     * @param classes 要忽略的 Activity 类列表
     */
    public void ignoreActivities(Class... classes) {
        // A null or empty call changes nothing; otherwise duplicates are simply appended.
        if (classes == null || classes.length == 0) return;
        ignoredActivities.addAll(Arrays.asList(classes));
    }

    /**
     * 检查是否需要更新检测
     * @param activity 当前 Activity
     */
    public final void checkUpdate(@NonNull Activity activity) {
        // Recorded even when the check below is skipped.
        currentActivity = activity;
        long now = System.currentTimeMillis();
        // With the default 1,800,000 ms, a resume 29 minutes after markPauseTime skips the check,
        // while 31 minutes checks. A timeout of zero or less checks almost every time.
        if (now - lastPauseTime > sessionTimeout) {
            UpdateManager.with(activity).setOptions(UpdateManager.getConfig().options).check();
        }
    }

    /**
     * 获取当前前台 Activity
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 注册 Activity 生命周期回调
     * @param application Application 实例
     */
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 设置会话延续窗口
     * @param timeout 超时时间（毫秒），默认 30 分钟
     */
    public void setSessionTimeout(long timeout) {
        sessionTimeout = timeout;
    }

    /**
     * 标记暂停时间
     * 配合 setSessionTimeout 使用
     */
    public void markPauseTime() {
        lastPauseTime = System.currentTimeMillis();
    }

    /**
     * The match is on the exact class, so subclasses of an ignored Activity are still checked.
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // 忽略指定页面
        if (ignoredActivities.contains(activity.getClass())) return;

        checkUpdate(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) { markPauseTime(); } // left for another page or the background

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {}
}
