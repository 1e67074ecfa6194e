/*
 * A Runnable that, when run, reads the controller's current PushClient and executes a
 * PushStatusRequest on it with the stored callback.
 */
package push;

/**
 * 查询推送开关状态的任务
 */
public class ExecuteBooleanTask implements Runnable {
    public final PushController controller;
    public final ResultCallback callback;

    public ExecuteBooleanTask(PushController controller, ResultCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void run() {
        PushClient client = this.controller.client;
        client.execute(new PushStatusRequest(client), this.callback);
    }
}
