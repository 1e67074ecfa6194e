/*
 * Receives update errors as a DownloadException carrying a code and an optional message.
 */
package app.updater;

import app.exception.DownloadException;

/**
 * 更新过程中错误的处理
 */
public interface InstallCallback {
    void handleResult(DownloadException e);
}
