package push;

/**
 * 接口执行结果回调
 */
public interface ResultCallback<T> {
    /**
     * 执行成功回调
     *
     * @param result : 回调结果
     */
    void onSuccess(T result);

    /**
     * 执行失败回调
     *
     * @param statusCode   : 错误状态码
     * @param errorMessage : 错误信息描述
     */
    void onFailure(int statusCode, String errorMessage);
}
