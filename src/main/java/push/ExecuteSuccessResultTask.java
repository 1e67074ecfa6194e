/*
 * A Runnable that delivers a finished result: when run it passes the stored object to the
 * callback's onSuccess, skipping a null callback.
 */
package push;

/**
 * 执行任务成功并返回结果的任务
 */
public class ExecuteSuccessResultTask implements Runnable {
    public final ResultCallback callback;
    public final Object result;

    public ExecuteSuccessResultTask(PushClient client, ResultCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onSuccess(this.result);
        }
    }
}
