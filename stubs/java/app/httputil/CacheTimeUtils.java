// Stand-in for RxHttp's cache time helper (RxHttp is not served).
package app.httputil;

import okhttp3.Response;

public final class CacheTimeUtils {
    private CacheTimeUtils() {
    }

    /** When the response (or the cached copy's original) was received, in epoch milliseconds. */
    public static long getReceivedTime(Response response) {
        return response.receivedResponseAtMillis();
    }
}
