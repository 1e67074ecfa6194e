package adapter.listener;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

/**
 * You may need this , when open swipe,
 * make recycler view item swipe over corresponding.
 *
 */
public interface OnItemSwipeListener {
    /**
     * When start to swipe the item
     *
     * @param viewHolder The ViewHolder which is swiped
     * @param pos        The position of the ViewHolder which is swiped
     */
    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);


    /**
     * Receives the same ViewHolder and position arguments as the other swipe callbacks. It is
     * called when the item's view is cleared, separately from onItemSwiped.
     */
    void clearView(RecyclerView.ViewHolder viewHolder, int pos);

    /**
     * When the swiped item end his swiping action,
     * this method will be triggered.
     *
     * @param viewHolder The ViewHolder which is swiped
     * @param pos        The position of the ViewHolder which is swiped
     */
    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);

    /**
     * While the item is being swiped,
     * this method will be triggered.
     *
     * @param canvas     The canvas to draw on
     * @param viewHolder The ViewHolder which is swiping
     * @param dX         The amount of horizontal displacement caused by user's action
     * @param dY         The amount of vertical displacement caused by user's action
     * @param isActive   Whether the swipe is currently active
     */
    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isActive);

}
