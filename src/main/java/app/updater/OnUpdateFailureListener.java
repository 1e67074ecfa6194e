/*
 * Receives update failures; UpdateManager prefers a per-check listener over the global one.
 */
package app.updater;

import app.exception.DownloadException;

/**
 * 更新过程出错的监听
 */
public interface OnUpdateFailureListener {
    void onFailure(DownloadException e);
}
