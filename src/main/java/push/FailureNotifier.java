/*
 * A Runnable posted for a finished task: while holding the source's lock it checks whether a
 * listener is still set, and if so reads the task result and counts down that listener's latch.
 */
package push;

/**
 * 任务结果通知器
 */
public class FailureNotifier implements Runnable {
    public final ResultTaskSource source;
    public final Task task;

    public FailureNotifier(ResultTaskSource source, Task task) {
        this.source = source;
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (source.lock) {
            //监听器已被移除时不再通知
            OnResultListener listener = source.listener;
            if (listener != null) {
                // The listener must be a LatchListener, or the cast below throws
                // ClassCastException.
                task.getResult();
                ((LatchListener) listener).latch.countDown();
            }
        }
    }
}
