/*
 * A Runnable that, when run, takes the controller's current PushClient and executes a
 * DeleteTokenRequest on it, passing the stored callback.
 */
package push;

/**
 * 删除Token的任务
 */
public class ExecuteDeleteTokenTask implements Runnable {
    public final PushController controller;
    public final ResultCallback callback;

    public ExecuteDeleteTokenTask(PushController controller, ResultCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void run() {
        PushClient client = this.controller.client;
        client.execute(new DeleteTokenRequest(client), this.callback);
    }
}
