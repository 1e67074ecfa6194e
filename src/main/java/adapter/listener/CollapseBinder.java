/*
 * Contract for objects that accept an optional, nullable collapse listener.
 */
package adapter.listener;

import androidx.annotation.Nullable;

public interface CollapseBinder {
    void setOnCollapseListener(@Nullable CollapseListener onCollapseListener);
}
