/*
 * Receives an old and a new non-null list of one element type.
 */
package app.callback;

import androidx.annotation.NonNull;

import java.util.List;

public interface DiffCallback<T> {

    void onDiff(@NonNull List<T> oldList, @NonNull List<T> newList);
}
