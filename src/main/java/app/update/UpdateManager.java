/*
 * Runs one version check. A Builder gathers options (the global ones by default), a checker and an
 * optional error listener, and check() builds a manager and calls update(). update hands the
 * manager to the checker as the UpdateProxy, through which the checker reaches the HTTP service,
 * parser, error listener and findNewVersion. findNewVersion downloads at once in auto mode or
 * opens the update dialog, whose download actions reach DownloadService through PromptCallback.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.cyvoro.app.update.entity.PromptEntity;
import com.cyvoro.app.update.entity.UpdateEntity;
import com.cyvoro.app.update.service.DownloadService;
import com.cyvoro.app.update.widget.UpdateDialogActivity;

import app.callback.ParseCallback;
import app.update2.UpdateDispatcher;
import app.updater.OnUpdateFailureListener;
import app.updater.UpdateCallback;
import app.updater.UpdateChecker;
import app.updater.UpdateHttpService;
import app.updater.UpdateProxy;

/**
 * 一次版本检查：请求版本信息，解析，有新版本时弹窗（自动模式下直接下载安装）
 */
public class UpdateManager implements UpdateProxy {

    /**
     * Only one config exists for the process; getConfig returns it for setup before checks run.
     */
    private static final UpdateConfig config = new UpdateConfig();

    public static UpdateConfig getConfig() {
        return config;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** The same as {@link #with}: a check from one page, with its own checker and error listener. */
    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Starts as the shared global options object, not a copy.
         */
        private UpdateOptions options = config.options;
        private UpdateChecker checker;
        private OnUpdateFailureListener failureListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setOptions(UpdateOptions options) {
            this.options = options;
            return this;
        }

        /** The checker that runs the request and hears when the check starts and ends (an UpdateDispatcher by default). */
        public Builder setDispatcher(UpdateChecker checker) {
            this.checker = checker;
            return this;
        }

        public Builder setCallback(UpdateChecker callback) {
            return setDispatcher(callback);
        }

        /** Errors of this check go here instead of to the global listener. */
        public Builder onError(OnUpdateFailureListener listener) {
            this.failureListener = listener;
            return this;
        }

        public void check() {
            // Each call makes a new manager, so one Builder can run repeated checks with the same
            // settings.
            new UpdateManager(context, options, checker, failureListener).update();
        }

        public void start() {
            check();
        }
    }

    private final Context context;
    private final UpdateOptions options;
    private final UpdateChecker checker;
    private final OnUpdateFailureListener failureListener;

    private UpdateManager(Context context, UpdateOptions options, UpdateChecker checker, OnUpdateFailureListener failureListener) {
        this.context = context;
        this.options = options;
        this.checker = checker != null ? checker : new UpdateDispatcher();
        this.failureListener = failureListener;
    }

    public void update() {
        // A missing URL, HTTP service or parser ends the check silently, with no error code and
        // without calling the checker.
        if (options.url == null || options.url.isEmpty() || options.httpService == null || options.parser == null) {
            return;
        }
        // The Wi-Fi test comes before onCheckStart, so a blocked check reports 2001 without the
        // checker starting.
        if (options.isWifiOnly && !isWifi()) {
            UpdateHelper.onUpdateError(2001);
            return;
        }
        checker.onCheckStart();
        // Passes this manager as the proxy the checker uses to parse the response and act on it.
        checker.checkVersion(options.isGet, options.url, options.params, this);
    }

    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        // With no active network the capabilities are null, which counts as not Wi-Fi.
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public UpdateHttpService httpService() {
        return options.httpService;
    }

    @Override
    public boolean isAsyncParser() {
        return options.parser.isAsyncParser();
    }

    @Override
    public UpdateEntity parse(String json) throws Exception {
        return options.parser.parse(json);
    }

    @Override
    public void parseAsync(String json, ParseCallback callback) throws Exception {
        options.parser.parseAsync(json, callback);
    }

    @Override
    public void finishCheck() {
        checker.onCheckEnd();
    }

    /**
     * A listener set on the Builder wins; otherwise the global one from UpdateConfig is used,
     * which may itself be null.
     */
    @Override
    public OnUpdateFailureListener errorListener() {
        return failureListener != null ? failureListener : config.failureListener;
    }

    /**
     * 自动模式直接后台下载并安装；否则在当前页面弹出更新窗口（同一地址的窗口已显示时不再弹）
     */
    @Override
    public void findNewVersion(UpdateEntity updateEntity) {
        if (options.isAutoMode) {
            // Auto mode skips both the dialog and the showing-dialog test; the null listener means
            // no page hears the progress.
            DownloadService.start(context, updateEntity, options.httpService, null);
            return;
        }
        // The URL is the dialog's tag, so a second check of the same URL doesn't open another
        // dialog over the first.
        if (UpdateHelper.isUpdatePrompterShowing(options.url)) {
            return;
        }
        // A finishing page gets code 3000 instead of a dialog.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            UpdateHelper.onUpdateError(3000);
            return;
        }
        PromptEntity promptEntity = new PromptEntity().setSupportBackgroundUpdate(options.supportBackgroundUpdate);
        UpdateDialogActivity.launch(context, updateEntity, new PromptCallback(), promptEntity);
    }

    /**
     * 弹窗的下载操作交给 DownloadService
     */
    private class PromptCallback implements UpdateCallback {
        @Override
        public String getTag() {
            // This is the same key that findNewVersion tests through
            // UpdateHelper.isUpdatePrompterShowing.
            return options.url;
        }

        @Override
        public void startDownload(UpdateEntity updateEntity, DownloadListener listener) {
            // Uses the application context, so starting the service doesn't depend on the page
            // that opened the dialog.
            DownloadService.start(context.getApplicationContext(), updateEntity, options.httpService, listener);
        }

        @Override
        public void backgroundDownload() {
            // Background update and recycle both only detach the listener; stopping the download
            // is left to cancelDownload.
            DownloadService.detachListener();
        }

        @Override
        public void cancelDownload() {
            DownloadService.cancel();
        }

        @Override
        public void recycle() {
            DownloadService.detachListener();
        }
    }
}
