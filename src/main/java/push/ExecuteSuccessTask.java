/*
 * A Runnable that, when run, takes the controller's current PushClient and executes an
 * EnablePushRequest on it, passing the stored callback.
 */
package push;

/**
 * 开启推送的任务
 */
public class ExecuteSuccessTask implements Runnable {
    public final PushController controller;
    public final ResultCallback callback;

    public ExecuteSuccessTask(PushController controller, ResultCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void run() {
        PushClient client = this.controller.client;
        client.execute(new EnablePushRequest(client), this.callback);
    }
}
