/*
 * Callbacks for sending data in packs. Progress, success and failure must be implemented, while
 * start and cancel default to doing nothing.
 */
package callback;

/**
 * 数据分包发送回调
 */
public interface SyncCallback {
    default void onStart() {
    }

    void onProgress(int current, int total);

    void onSuccess();

    void onFailure(Throwable throwable);

    default void onCancel() {
    }
}
