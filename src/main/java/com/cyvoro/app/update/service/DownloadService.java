/*
 * Downloads one installer at a time through an UpdateHttpService and installs it when the download
 * finishes. start stores the listener, service and URL in static fields, creates the target folder
 * and begins the download. Each callback is posted to the main looper before it touches the
 * listener or the downloading flag. A page can detach its listener and leave the download running,
 * or cancel it.
 */
package com.cyvoro.app.update.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvoro.app.update.entity.UpdateEntity;

import java.io.File;

import app.sync.DeviceSyncHelper;
import app.update.DownloadListener;
import app.update.UpdateHelper;
import app.updater.UpdateHttpService;

/**
 * 安装包下载：同一时间只下载一个，进度和结果在主线程交给监听，下载完成后安装
 */
public class DownloadService {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile so that a change made on one thread is seen by reads on other threads.
     */
    private static volatile boolean downloading;
    private static DownloadListener listener;
    private static UpdateHttpService service;
    private static String url;

    public static boolean isDownloading() {
        return downloading;
    }

    public static void start(Context context, UpdateEntity entity, UpdateHttpService httpService, DownloadListener downloadListener) {
        // A second start while a download is running returns at once, and its listener never
        // receives callbacks.
        if (downloading) return;
        downloading = true;
        listener = downloadListener;
        service = httpService;
        url = entity.getDownloadEntity().getDownloadUrl();
        File apkFile = DeviceSyncHelper.getApkFile(entity);
        File dir = apkFile.getParentFile();
        // Missing parent folders are created first; a file with no parent is passed an empty
        // folder path.
        if (dir != null && !dir.exists()) dir.mkdirs();
        httpService.download(url, dir == null ? "" : dir.getAbsolutePath(), apkFile.getName(), new UpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() {
                // Posting to the main looper means listener calls and flag changes all happen
                // there, whatever thread the service calls back on. A detached (null) listener is
                // simply skipped.
                mainHandler.post(() -> {
                    if (listener != null) listener.onDownloadStarted();
                });
            }

            @Override
            public void onProgress(float progress, long total) {
                mainHandler.post(() -> {
                    if (listener != null) listener.onProgress(progress);
                });
            }

            @Override
            public void onSuccess(File file) {
                mainHandler.post(() -> {
                    downloading = false;
                    // The listener is read and cleared before it is used, so no callback reaches
                    // it after this one.
                    DownloadListener current = listener;
                    listener = null;
                    // The installer starts when there is no listener or when onDownloaded returns
                    // true; a false return skips the install.
                    if (current == null || current.onDownloaded(file)) {
                        UpdateHelper.startInstallApk(context, file, entity.getDownloadEntity());
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                mainHandler.post(() -> {
                    downloading = false;
                    DownloadListener current = listener;
                    listener = null;
                    if (current != null) current.onDownloadFailed(e);
                    // The error is reported with code 4000 whether or not a listener was attached.
                    UpdateHelper.onUpdateError(4000, e.getMessage());
                });
            }
        });
    }

    /** 页面不再接收进度，下载在后台继续 */
    public static void detachListener() {
        listener = null;
    }

    public static void cancel() {
        // The service is asked to stop the URL only while a download is marked as running. The
        // flag and the listener are then cleared either way.
        if (downloading && service != null) {
            service.cancelDownload(url);
        }
        downloading = false;
        listener = null;
    }
}
