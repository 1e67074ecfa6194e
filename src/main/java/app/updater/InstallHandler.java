/*
 * Installs a downloaded APK; UpdateHelper reports failure when install returns false and calls
 * onFinished after either result.
 */
package app.updater;

import android.content.Context;

import com.cyvoro.app.update.entity.DownloadEntity;

import java.io.File;

/**
 * 安装包的校验和安装
 */
public interface InstallHandler {

    boolean install(Context context, File file, DownloadEntity entity);

    void onFinished();
}
