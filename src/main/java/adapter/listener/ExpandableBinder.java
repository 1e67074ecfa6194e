/*
 * Contract for objects that accept an optional, nullable expand listener.
 */
package adapter.listener;

import androidx.annotation.Nullable;

public interface ExpandableBinder {
    void setOnExpandListener(@Nullable ExpandListener onExpandListener);
}
