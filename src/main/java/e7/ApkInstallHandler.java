/*
 * Installs a downloaded APK only after its DownloadEntity verifies the file. If verification
 * fails, or ApkUtils.install throws an IOException, it shows a timed message and returns false.
 */
package e7;

import android.content.Context;

import app.update.UpdateMessage;

import com.cyvoro.app.update.entity.DownloadEntity;

import androidx.annotation.NonNull;

import app.updater.InstallHandler;

import app.update.ApkUtils;

import java.io.File;
import java.io.IOException;

/**
 * APK安装处理器
 */
public class ApkInstallHandler implements InstallHandler {

    @Override
    public boolean install(@NonNull Context context, @NonNull File file, @NonNull DownloadEntity entity) {
        // Verification must come first. A failed check skips ApkUtils entirely.
        if (verifyEntity(entity, file)) {
            return installApk(context, file);
        } else {
            UpdateMessage.show(1000 * 5, "Apk file verify failed, please check whether the MD5 value you set is correct！");
            return false;
        }
    }

    public boolean verifyEntity(DownloadEntity entity, @NonNull File file) {
        // A null entity counts as failed, so no file is installed without an entity to check it.
        return entity != null && entity.verify(file);
    }

    public boolean installApk(Context context, File file) {
        try {
            // Returns what ApkUtils.install reports. Only IOException is caught, so other
            // exceptions reach the caller.
            return ApkUtils.install(context, file);
        } catch (IOException e) {
            UpdateMessage.show(1000 * 5, "An error occurred while install apk:" + e.getMessage());
        }
        // This line is reached only after the IOException branch has shown its message.
        return false;
    }

    @Override
    public void onFinished() {

    }
}
