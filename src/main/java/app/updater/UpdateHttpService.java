/*
 * Defines the network calls behind a version check and the APK download. Results arrive through
 * the nested callback interfaces rather than as return values, so callers continue work inside
 * those callbacks.
 */
package app.updater;

import java.io.File;
import java.util.Map;

/**
 * 版本检查和安装包下载所用的网络请求
 */
public interface UpdateHttpService {

    void asyncGet(String url, Map<String, Object> params, Callback callBack);

    void asyncPost(String url, Map<String, Object> params, Callback callBack);

    void download(String url, String path, String fileName, DownloadCallback callback);

    void cancelDownload(String url);

    interface Callback {
        void onSuccess(String result);

        void onError(Throwable e);
    }

    interface DownloadCallback {
        void onStart();

        /** progress 为 0..1 的比例，total 为文件总字节数 */
        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onError(Throwable e);
    }
}
