// Stand-in for RxHttp's CacheStrategy (RxHttp is not served): key, valid time and mode of one request's caching.
package app.policy;

public class CacheStrategy {
    private final String cacheKey;
    private final long validTime;
    private final RequestFailureMode cacheMode;

    public CacheStrategy(String cacheKey, long validTime, RequestFailureMode cacheMode) {
        this.cacheKey = cacheKey;
        this.validTime = validTime;
        this.cacheMode = cacheMode;
    }

    /** Null means the request's url. */
    public String getCacheKey() {
        return cacheKey;
    }

    /** Milliseconds; -1 never expires. */
    public long getValidTime() {
        return validTime;
    }

    public RequestFailureMode getCacheMode() {
        return cacheMode;
    }
}
