/*
 * Routes an update download failure to the configured failure listener when one is set; otherwise
 * its code and message are shown through UpdateUtils.
 */
package util.log;

import app.exception.DownloadException;
import app.update.UpdateManager;
import app.update.UpdateUtils;
import app.updater.OnUpdateFailureListener;

/**
 * 更新错误交给配置的失败监听，没有监听时只记日志
 */
public class UpdateErrors {
    public static void dispatch(DownloadException e) {
        // The listener is read on each call, so one set later still receives errors.
        OnUpdateFailureListener listener = UpdateManager.getConfig().failureListener;
        if (listener != null) {
            listener.onFailure(e);
        } else {
            UpdateUtils.showMessage(e.getCode(), e.getMessage());
        }
    }
}
