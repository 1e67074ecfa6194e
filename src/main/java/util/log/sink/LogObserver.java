package util.log.sink;

import annotation.NonNull;
import annotation.Nullable;

public interface LogObserver {
    /**
     * The tag may be null; the message must not be.
     */
    void print(int level, @Nullable String tag, @NonNull String message);
}
