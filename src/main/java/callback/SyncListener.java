/*
 * Callbacks for a two-way sync. Each one carries requestId so a listener can tell concurrent
 * requests apart.
 */
package callback;

/**
 * 与设备双向同步数据的回调，requestId 区分请求
 */
public interface SyncListener {
    void onStart(int requestId);

    void onProgress(int requestId, int current, int total);

    void onComplete(int requestId);

    void onDone(int requestId);
}
