/*
 * A completion listener that mirrors SuccessTaskSource for failures: onComplete posts a
 * SuccessNotifier2 to the executor only when the task is not successful, and that notifier checks
 * the listener again under the lock.
 */
package push;

import java.util.concurrent.Executor;

/**
 * 任务失败结果的接收器
 */
public final class SuccessTaskSource2<TResult> implements OnCompleteListener<TResult> {
    // 任务监听器
    public OnFailureListener listener;

    // 线程锁对象
    public final Object lock = new Object();

    public Executor executor;


    public SuccessTaskSource2(Executor executor, OnFailureListener failure) {
        listener = failure;
        this.executor = executor;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (!task.isSuccessful()) {
            task.isCanceled();
            executor.execute(new SuccessNotifier2(this, task));
        }
    }
}
