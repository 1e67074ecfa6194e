package app.callback;

import d.n0_2;

/**
 * Receives a DiffCallback to be given the old and new lists.
 */
public interface ResultCallback<T> {

    /**
     * Receives the callback that will get both lists.
     */
    void accept(@n0_2 DiffCallback<T> diffCallback);
}
