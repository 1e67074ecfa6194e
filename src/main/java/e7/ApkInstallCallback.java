/*
 * Forwards each DownloadException given to the install callback to UpdateErrors.dispatch.
 */
package e7;

import app.exception.DownloadException;

import app.updater.InstallCallback;

import util.log.UpdateErrors;

/**
 * 错误回调处理器，将异常交给 {@link UpdateErrors} 处理
 */
public class ApkInstallCallback implements InstallCallback {

    @Override
    public void handleResult(DownloadException e) {
        UpdateErrors.dispatch(e);
    }

}
