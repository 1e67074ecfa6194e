/*
 * A Runnable that reports a failure: when run it passes the stored code and message to the
 * callback's onFailure, and it does nothing when the callback is null.
 */
package push;

/**
 * 执行任务失败的子任务
 *
 */
public class ExecuteFailureTask implements Runnable {
    public final ResultCallback callback;
    public final int code;
    public final String message;

    public ExecuteFailureTask(PushClient client, ResultCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onFailure(this.code, this.message);
        }
    }
}
