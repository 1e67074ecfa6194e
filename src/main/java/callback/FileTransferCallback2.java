/*
 * Callbacks for sending a file: start, progress as current of total, abort and failure.
 */
package callback;

/**
 * 文件发送进度回调
 */
public interface FileTransferCallback2 {
    void onStarted();

    void onProgress(int current, int total);

    void onAborted();

    void onFailed();
}
