// Stand-in for RxHttp's LogTime tag (RxHttp is not served): when a debug-logged request was sent.
package app.utils;

public class DebugTag {
    private final long startMillis = System.currentTimeMillis();

    public long getStartMillis() {
        return startMillis;
    }
}
