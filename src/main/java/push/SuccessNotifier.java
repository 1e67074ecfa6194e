/*
 * A Runnable posted by SuccessTaskSource: while holding the source's lock it passes the task to
 * the current success listener, and skips delivery if the listener has been cleared.
 */
package push;

/**
 * 任务成功通知器
 */
public class SuccessNotifier implements Runnable {
    public final SuccessTaskSource source;
    public final Task task;

    public SuccessNotifier(SuccessTaskSource source, Task task) {
        this.source = source;
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (source.lock) {
            //监听器已被移除时不再通知
            OnSuccessListener listener = source.listener;
            if (listener != null) {
                listener.onSuccess(task);
            }
        }
    }
}
