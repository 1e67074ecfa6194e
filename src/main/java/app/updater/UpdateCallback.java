/*
 * Gives the update dialog its download controls; UpdateManager.PromptCallback sends them to
 * DownloadService and returns the check URL as its tag.
 */
package app.updater;

import com.cyvoro.app.update.entity.UpdateEntity;

import app.update.DownloadListener;

/**
 * 更新弹窗对下载的操作
 */
public interface UpdateCallback {

    String getTag();

    void startDownload(UpdateEntity updateEntity, DownloadListener listener);

    void backgroundDownload();

    void cancelDownload();

    void recycle();
}
