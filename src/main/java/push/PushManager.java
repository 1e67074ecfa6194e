/*
 * Singleton entry point for push operations. Each call wraps the matching Execute task around
 * PushController.INSTANCE and the caller's callback and hands both to the controller's submit.
 * setAutoInit instead runs an init task on BackgroundExecutor with no callback.
 */
package push;

import android.content.Context;

import java.util.List;

/**
 * 推送对外调用管理类
 */
public class PushManager {
    public static final PushManager INSTANCE = new PushManager();

    /**
     * 获取PushManager对象
     *
     * @return PushManager实例对象
     */
    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * 判断当前手机是否支持推送服务
     *
     * @param context this
     * @return True/False
     */
    public boolean isSupported(Context context) {
        return PushController.INSTANCE.isSupported(context);
    }

    /**
     * 开启推送服务
     *
     * @param callback ResultCallback
     */
    public void enablePush(ResultCallback<Void> callback) {
        PushController INSTANCE = PushController.INSTANCE;
        // The callback is passed twice: inside the task, where the request uses it, and to submit
        // itself.
        INSTANCE.submit(new ExecuteSuccessTask(INSTANCE, callback), callback);
    }

    /**
     * 判断推送服务的开关状态
     *
     * @param callback 结果状态 true代表开，false代表关
     */
    public void isPushEnabled(ResultCallback<Boolean> callback) {
        PushController INSTANCE = PushController.INSTANCE;
        INSTANCE.submit(new ExecuteBooleanTask(INSTANCE, callback), callback);
    }

    /**
     * 获取Token，通过ResultCallback回调返回。
     *
     * @param callback getToken的结果回调
     */
    public void getToken(ResultCallback<String> callback) {
        PushController INSTANCE = PushController.INSTANCE;
        INSTANCE.submit(new ExecuteTokenTask(INSTANCE, callback, false), callback);
    }

    /**
     * 获取当前设备的tag数据
     *
     * @param callback 执行结果通过ResultCallback回调返回。
     */
    public void getTags(ResultCallback<List<PushMessage>> callback) {
        PushController INSTANCE = PushController.INSTANCE;
        INSTANCE.submit(new ExecuteTagsTask(INSTANCE, callback), callback);
    }

    /**
     * 初始化Push sdk。
     *
     * @param context  this
     * @param autoInit 是否自动初始化
     */
    public void setAutoInit(Context context, boolean autoInit) {
        PushController INSTANCE = PushController.INSTANCE;
        InitOptions initOptions = new InitOptions();
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held by the init task.
        initOptions.context = context.getApplicationContext();
        InitOptions.setAutoInit(initOptions, autoInit);
        // Unlike the other calls, this skips submit and gives no result back to the caller.
        BackgroundExecutor.execute(new ExecuteInitTask(INSTANCE, initOptions));
    }

    /**
     * 异步删除Token。
     *
     * @param callback 回调
     */
    public void deleteToken(ResultCallback<Void> callback) {
        PushController INSTANCE = PushController.INSTANCE;
        INSTANCE.submit(new ExecuteDeleteTokenTask(INSTANCE, callback), callback);
    }

    /**
     * 关闭推送服务
     *
     * @param callback 执行结果回调
     */
    public void disablePush(ResultCallback<Void> callback) {
        //执行关闭推送
        PushController controller = PushController.INSTANCE;
        controller.submit(new ExecuteDisableTask(controller, callback), callback);
    }
}
