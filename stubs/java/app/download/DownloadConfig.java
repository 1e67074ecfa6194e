// Stand-in for RxHttp's plugin settings (RxHttp is not served): the OkHttpClient the request
// builders start from.
package app.download;

import java.util.concurrent.TimeUnit;

import app.utils.DebugSettings;
import okhttp3.OkHttpClient;

public final class DownloadConfig {
    private static OkHttpClient defaultClient;
    private static boolean commonParams = true;

    private DownloadConfig() {
    }

    public static synchronized OkHttpClient getDefaultClient() {
        if (defaultClient == null) {
            defaultClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return defaultClient;
    }

    public static synchronized void setDefaultClient(OkHttpClient client) {
        defaultClient = client;
    }

    /** isCommonParams: whether new requests get the global parameters by default. */
    public static synchronized void setDefaultClient(OkHttpClient client, boolean isCommonParams) {
        defaultClient = client;
        commonParams = isCommonParams;
    }

    public static boolean isCommonParams() {
        return commonParams;
    }

    public static boolean isDebug() {
        return DebugSettings.isEnabled();
    }
}
