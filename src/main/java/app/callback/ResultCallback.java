/*
 * Accepts a non-null DiffCallback whose element type matches its own.
 */
package app.callback;

import androidx.annotation.NonNull;

public interface ResultCallback<T> {

    void accept(@NonNull DiffCallback<T> diffCallback);
}
