// Stand-in for RxHttp's CacheMode (RxHttp is not served): when the response cache is read and written.
package app.policy;

public enum RequestFailureMode {
    /** Network only; nothing is cached. */
    ONLY_NETWORK,
    /** Cache only; a missing or stale entry is an error. */
    ONLY_CACHE,
    /** A valid cache entry answers; otherwise the network does, and its answer is cached. */
    READ_CACHE_FAILED_REQUEST_NETWORK,
    /** The network answers and is cached; when it fails a valid cache entry answers. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
