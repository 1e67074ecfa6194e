package push;

/**
 * 任务执行完成监听器
 */
public interface OnCompleteListener<TResult> {
    /**
     * 任务完成事件回调
     *
     * @param task 后台任务
     */
    void onComplete(Task<TResult> task);
}
