// Stand-in for RxHttp's progress callback (RxHttp is not served).
package app.progress;

public interface ProgressCallback {
    void onProgress(RxHttpProgress progress);
}
