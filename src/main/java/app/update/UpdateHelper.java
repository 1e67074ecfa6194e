/*
 * Provides static update helpers. It installs through one shared install handler and tracks which
 * update dialogs are on screen by tag. It also wraps error codes in a DownloadException passed to
 * one shared install callback.
 */
package app.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.cyvoro.app.update.entity.DownloadEntity;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import app.base.AppContextKt;
import app.exception.DownloadException;
import e7.ApkInstallCallback;
import e7.ApkInstallHandler;

/**
 * 安装、弹窗状态和错误上报
 */
public class UpdateHelper {
    /**
     * Tags are check URLs (see UpdateManager.PromptCallback.getTag); as a set, a tag counts once
     * however often it is added.
     */
    private static final Set<String> showingPrompters = new HashSet<>();
    private static final ApkInstallHandler installHandler = new ApkInstallHandler();
    private static final ApkInstallCallback installCallback = new ApkInstallCallback();

    public static void startInstallApk(Context context, File file, DownloadEntity entity) {
        // A failed install reports code 5000; onFinished runs after either outcome.
        if (!installHandler.install(context, file, entity)) {
            onUpdateError(5000);
        }
        installHandler.onFinished();
    }

    /** 以名字取 drawable 资源，没有时为 null */
    @SuppressLint("DiscouragedApi")
    public static Drawable getTopDrawable(String tag) {
        if (tag == null || tag.isEmpty()) return null;
        Context context = AppContextKt.getAppContext();
        // getIdentifier returns 0 when no drawable has that name, which maps to null here.
        int id = context.getResources().getIdentifier(tag, "drawable", context.getPackageName());
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    public static void setUpdatePrompterShowing(String tag, boolean showing) {
        if (showing) showingPrompters.add(tag);
        else showingPrompters.remove(tag);
    }

    public static boolean isUpdatePrompterShowing(String tag) {
        return showingPrompters.contains(tag);
    }

    public static void onUpdateError(int code) {
        onUpdateError(code, null);
    }

    public static void onUpdateError(int code, String message) {
        // message may be null, as the one-argument form passes.
        installCallback.handleResult(new DownloadException(code, message));
    }
}
