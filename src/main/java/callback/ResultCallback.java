/*
 * A single callback that delivers a result of type T parsed from a command response.
 */
package callback;

/**
 * 命令响应解析结果回调
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
