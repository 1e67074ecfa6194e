/*
 * Forwards each download event to a listener held only weakly, so a page can be garbage-collected
 * mid-download; events arriving after that are dropped.
 */
package app.update;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 以弱引用持有页面的下载监听，页面销毁后下载仍可继续并安装
 */
public class DownloadCallbackWrapper implements DownloadListener {
    private final WeakReference<DownloadListener> ref;

    public DownloadCallbackWrapper(DownloadListener listener) {
        ref = new WeakReference<>(listener);
    }

    @Override
    public void onDownloadStarted() {
        DownloadListener listener = ref.get();
        if (listener != null) listener.onDownloadStarted();
    }

    @Override
    public void onProgress(float progress) {
        DownloadListener listener = ref.get();
        if (listener != null) listener.onProgress(progress);
    }

    @Override
    public boolean onDownloaded(File file) {
        DownloadListener listener = ref.get();
        // With the listener gone this returns true, which per DownloadListener means the install
        // still follows the download.
        return listener == null || listener.onDownloaded(file);
    }

    @Override
    public void onDownloadFailed(Throwable throwable) {
        DownloadListener listener = ref.get();
        if (listener != null) listener.onDownloadFailed(throwable);
    }
}
