/*
 * Gives a checker its view of one check. UpdateManager implements it by forwarding to its options,
 * its error listener, and its dialog or auto-download logic.
 */
package app.updater;

import android.content.Context;

import com.cyvoro.app.update.entity.UpdateEntity;

import app.callback.ParseCallback;

/**
 * 一次版本检查的上下文：网络服务、解析器、错误监听，以及发现新版本后的处理
 */
public interface UpdateProxy {

    Context getContext();

    UpdateHttpService httpService();

    boolean isAsyncParser();

    UpdateEntity parse(String json) throws Exception;

    void parseAsync(String json, ParseCallback callback) throws Exception;

    void finishCheck();

    OnUpdateFailureListener errorListener();

    void findNewVersion(UpdateEntity updateEntity);
}
