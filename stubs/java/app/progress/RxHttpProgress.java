// Stand-in for RxHttp's Progress (RxHttp is not served): how far an upload has got.
package app.progress;

public class RxHttpProgress {
    private final int progress;
    private final long currentSize;
    private final long totalSize;

    public RxHttpProgress(int progress, long currentSize, long totalSize) {
        this.progress = progress;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    /** Percent done, 0 to 100; -1 when the total size is unknown. */
    public int getProgress() {
        return progress;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public String toString() {
        return "RxHttpProgress{progress=" + progress + ", currentSize=" + currentSize + ", totalSize=" + totalSize + '}';
    }
}
