/*
 * Parses a check response into an update entity; UpdateManager forwards all three calls to the
 * parser held in its options.
 */
package app.updater;

import com.cyvoro.app.update.entity.UpdateEntity;

import app.callback.ParseCallback;

/**
 * 把版本检查的返回内容解析为 {@link UpdateEntity}
 */
public interface UpdateParser {

    UpdateEntity parse(String json) throws Exception;

    void parseAsync(String json, ParseCallback callback) throws Exception;

    boolean isAsyncParser();
}
