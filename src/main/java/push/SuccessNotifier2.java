/*
 * A Runnable posted by SuccessTaskSource2 for a failed task: while holding the source's lock it
 * reads the task's exception and counts down the listener's latch if a listener is still set. The
 * listener must be a LatchListener.
 */
package push;

/**
 * 任务失败通知器
 */
public class SuccessNotifier2 implements Runnable {
    public final SuccessTaskSource2 source;
    public final Task task;

    public SuccessNotifier2(SuccessTaskSource2 source, Task task) {
        this.source = source;
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (source.lock) {
            //监听器已被移除时不再通知
            OnFailureListener listener = source.listener;
            if (listener != null) {
                task.getException();
                ((LatchListener) listener).latch.countDown();
            }
        }
    }
}
