/*
 * A completion listener that forwards only successful tasks: onComplete posts a SuccessNotifier to
 * the executor. Because the notifier checks the listener again under the lock, setting the
 * listener to null under that lock before it runs cancels delivery.
 */
package push;

import java.util.concurrent.Executor;

/**
 * 任务成功结果的接收器
 */
public final class SuccessTaskSource<TResult> implements OnCompleteListener<TResult> {
    // 任务监听器
    public OnSuccessListener<TResult> listener;

    // 线程锁对象
    public final Object lock = new Object();

    public Executor executor;


    public SuccessTaskSource(Executor executor, OnSuccessListener<TResult> success) {
        listener = success;
        this.executor = executor;
    }

    @Override

    public final void onComplete(Task<TResult> task) {
        // Only successfully completed tasks are forwarded.
        if (task.isSuccessful()) {
            executor.execute(new SuccessNotifier(this, task));
        }
    }
}
