package adapter.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * You may need this , when open drag,
 * make recycler view item drag over corresponding.
 *
 */
public interface OnItemDragListener {
    /**
     * When start to drag the item
     *
     * @param viewHolder The ViewHolder which is dragged
     * @param pos        The position of the ViewHolder which is dragged
     */
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    /**
     * When dragging the item, whenever the dragged item move move to location over other items ,
     * this method will be triggered.
     *
     * @param source The ViewHolder which is dragged
     * @param from   The position of the ViewHolder which is dragged
     * @param target The ViewHolder over which the dragged item is.
     * @param to     The position of the target
     */
    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    /**
     * When the dragged item end his dragging action,
     * this method will be triggered.
     *
     * @param viewHolder The ViewHolder which is dragged
     * @param pos        The position of the ViewHolder which is dragged
     */
    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
