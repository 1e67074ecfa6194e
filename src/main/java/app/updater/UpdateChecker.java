/*
 * Runs a version check; UpdateManager calls onCheckStart then checkVersion, and its finishCheck as
 * proxy leads to onCheckEnd.
 */
package app.updater;

import java.util.Map;

/**
 * 版本检查器：发出检查请求并处理结果
 */
public interface UpdateChecker {

    void onCheckStart();

    void checkVersion(boolean isGet, String url, Map<String, Object> params, UpdateProxy updateProxy);

    void onCheckEnd();

    boolean onCheckError(Throwable throwable);

    void handleResult(String result, UpdateProxy updateProxy);
}
