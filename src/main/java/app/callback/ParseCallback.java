/*
 * One call delivers the parsed update entity to the waiting caller.
 */
package app.callback;

import com.cyvoro.app.update.entity.UpdateEntity;

/**
 * 异步解析版本信息的结果回调
 */
public interface ParseCallback {
    void onParsed(UpdateEntity entity);
}
