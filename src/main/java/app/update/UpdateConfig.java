/*
 * Holds global update settings set through chained calls. Most setters write into the shared
 * options object that checks read by default. sessionTimeout and the ignored activities are copied
 * into ActivityTracker only when init runs, so they must be set before init.
 */
package app.update;

import android.app.Application;

import app.updater.OnUpdateFailureListener;
import app.updater.UpdateHttpService;
import app.updater.UpdateParser;

/**
 * 全局更新配置，init 时开始按 Activity 的 resume 检查更新
 */
public class UpdateConfig {
    /**
     * This is the same instance UpdateManager.Builder starts from, so changes here reach every
     * later check that doesn't supply its own options.
     */
    public final UpdateOptions options = new UpdateOptions();
    public boolean debug;
    public Application application;
    public OnUpdateFailureListener failureListener;
    /**
     * Thirty minutes: 30 × 60 × 1000 = 1,800,000 ms.
     */
    private long sessionTimeout = 30 * 60 * 1000L;
    private Class[] ignoredActivities = new Class[0];

    public UpdateConfig debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** 只在 WiFi 下检查 */
    public UpdateConfig setWifiOnly(boolean wifiOnly) {
        options.isWifiOnly = wifiOnly;
        return this;
    }

    /** GET 或 POST 请求版本信息 */
    public UpdateConfig setGet(boolean isGet) {
        options.isGet = isGet;
        return this;
    }

    /** 自动模式：不弹窗，直接下载并安装 */
    public UpdateConfig setAutoMode(boolean autoMode) {
        options.isAutoMode = autoMode;
        return this;
    }

    public UpdateConfig setCheckUrl(String url) {
        options.url = url;
        return this;
    }

    /** 同一地址两次检查的最短间隔（毫秒），也是切回前台后不再检查的窗口 */
    public UpdateConfig setSessionTimeout(long timeout) {
        sessionTimeout = timeout;
        return this;
    }

    public long getSessionTimeout() {
        return sessionTimeout;
    }

    /** 在这些页面 resume 时不检查 */
    public UpdateConfig ignoreActivities(Class... classes) {
        // Keeps the passed array itself; a second call replaces the earlier list rather than
        // adding to it.
        ignoredActivities = classes;
        return this;
    }

    public UpdateConfig setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        failureListener = listener;
        return this;
    }

    /** 弹窗里是否提供“后台更新” */
    public UpdateConfig supportBackgroundUpdate(boolean support) {
        options.supportBackgroundUpdate = support;
        return this;
    }

    public UpdateConfig setUpdateHttpService(UpdateHttpService service) {
        options.httpService = service;
        return this;
    }

    public UpdateConfig setUpdateParser(UpdateParser parser) {
        options.parser = parser;
        return this;
    }

    /**
     * Stores the application, then hands the ignored list and timeout to the tracker before
     * registering it, so the tracker has both before it starts.
     */
    public void init(Application application) {
        this.application = application;
        ActivityTracker tracker = ActivityTracker.getInstance();
        tracker.ignoreActivities(ignoredActivities);
        tracker.setSessionTimeout(sessionTimeout);
        tracker.register(application);
    }
}
