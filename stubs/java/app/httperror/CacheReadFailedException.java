// Stand-in for RxHttp's CacheReadFailedException (RxHttp is not served): no usable cache entry in
// cache-only mode.
package app.httperror;

import java.io.IOException;

public class CacheReadFailedException extends IOException {
    public CacheReadFailedException(String message) {
        super(message);
    }
}
