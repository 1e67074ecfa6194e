/*
 * Supplies a span size for a grid position, given its layout manager and view type.
 */
package adapter.listener;

import androidx.recyclerview.widget.GridLayoutManager;

import androidx.annotation.NonNull;

public interface SpanSizeLookup {
    int getSpanSize(@NonNull final GridLayoutManager gridLayoutManager, final int viewType, final int position);
}
