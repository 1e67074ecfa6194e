// Stand-in for RxHttp's request logging (RxHttp is not served): logs requests to logcat when debug is on.
package app.utils;

import android.util.Log;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Request;

public final class DebugSettings {
    private static final String TAG = "RxHttp";
    private static volatile boolean debug;
    private static volatile boolean jsonDebug;

    private DebugSettings() {
    }

    public static void setDebug(boolean debug, boolean isJsonDebug) {
        DebugSettings.debug = debug;
        DebugSettings.jsonDebug = isJsonDebug;
    }

    public static boolean isEnabled() {
        return debug;
    }

    public static boolean isJsonDebug() {
        return jsonDebug;
    }

    public static void logRequest(Request request, CookieJar cookieJar) {
        if (!debug) return;
        StringBuilder sb = new StringBuilder("<------ request start ------>\n")
                .append(request.method()).append(' ').append(request.url()).append('\n')
                .append(request.headers());
        List<Cookie> cookies = cookieJar.loadForRequest(request.url());
        if (!cookies.isEmpty()) sb.append("Cookie: ").append(cookies).append('\n');
        Log.d(TAG, sb.toString());
    }
}
