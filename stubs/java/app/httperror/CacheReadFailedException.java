// Stand-in for RxHttp's CacheReadFailedException (RxHttp is not served): no usable cache entry in
// cache-only mode.
package app.httperror;

import java.io.IOException;

public class BleManager extends IOException {
    public BleManager(String message) {
        super(message);
    }
}
