package app.callback;

import d.n0_2;

import java.util.List;

public interface DiffCallback<T> {

    /**
     * Called with the previous list and the current list of one element type.
     */
    void onDiff(@n0_2 List<T> oldList, @n0_2 List<T> newList);
}
