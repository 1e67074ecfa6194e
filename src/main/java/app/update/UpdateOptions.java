/*
 * Plain settings for a check. With url left null, UpdateManager.update does nothing, and params is
 * an initially empty map sent with each request.
 */
package app.update;

import java.util.HashMap;
import java.util.Map;

import app.updater.UpdateHttpService;
import app.updater.UpdateParser;

/**
 * 一次版本检查的参数
 */
public class UpdateOptions {
    public String url;
    public boolean isGet = true;
    public boolean isWifiOnly;
    public boolean isAutoMode;
    public boolean supportBackgroundUpdate;
    public final Map<String, Object> params = new HashMap<>();
    public UpdateHttpService httpService;
    public UpdateParser parser;
}
