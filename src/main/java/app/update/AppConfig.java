/*
 * Holds fixed build constants for the release package; none can change at runtime.
 */
package app.update;

public final class AppConfig {

    // 正式包
    public static final String APP_ID     = "com.cyvoro.app.update";
    public static final String BUILD_TYPE = "release";
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String BASE_URL = "https://update-server.example";
    /**
     * Holds the same value as BASE_URL.
     */
    public static final String API_URL = "https://update-server.example";
    public static final boolean DEBUG = false;

}
