/*
 * A Runnable that, when run, takes the controller's current PushClient and executes a
 * DisablePushRequest on it, passing the stored callback.
 */
package push;

/**
 * 执行关闭Push任务的子任务
 *
 */
public class ExecuteDisableTask implements Runnable {
    public final PushController controller;
    public final ResultCallback callback;

    public ExecuteDisableTask(PushController controller, ResultCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void run() {
        PushClient client = this.controller.client;
        client.execute(new DisablePushRequest(client), this.callback);
    }
}
