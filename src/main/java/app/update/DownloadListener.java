package app.update;

import java.io.File;

/**
 * 安装包下载的进度和结果
 */
public interface DownloadListener {

    void onDownloadStarted();

    /** progress 为 0..1 的比例 */
    void onProgress(float progress);

    /** 返回 true 时下载完成后接着安装 */
    boolean onDownloaded(File file);

    void onDownloadFailed(Throwable throwable);
}
