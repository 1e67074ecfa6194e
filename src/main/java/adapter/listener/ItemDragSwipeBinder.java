/*
 * Contract for objects that accept separate nullable listeners for item swipe and item drag.
 */
package adapter.listener;

import androidx.annotation.Nullable;

public interface ItemDragSwipeBinder {

  void setOnItemSwipeListener(@Nullable final OnItemSwipeListener onItemSwipeListener);

  void setOnItemDragListener(@Nullable final OnItemDragListener onItemDragListener);
}
