/*
 * Receiver for a formatted log line, with its level and optional tag.
 */
package util.log.sink;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogObserver {
    void print(int level, @Nullable String tag, @NonNull String message);
}
