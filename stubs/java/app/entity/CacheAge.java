// Stand-in for RxHttp's DownloadOffSize tag (RxHttp is not served): the start index a ranged request
// resumes from, carried as a request tag so a download can append to what it already has.
package app.entity;

public class CacheAge {
    private final long offset;

    public CacheAge(long offset) {
        this.offset = offset;
    }

    public long getOffset() {
        return offset;
    }
}
