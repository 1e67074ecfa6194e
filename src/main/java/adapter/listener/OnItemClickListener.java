package adapter.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Interface definition for a callback to be invoked when an item in this
 * adapter has clicked.
 */
public interface OnItemClickListener {

    /**
     * Callback method to be invoked when an item in this adapter is clicked.
     *
     * @param adapter  The adapter where clicked.
     * @param view     The view in this adapter, refer to parameter {@code adapter}
     * @param position The position in this adapter, refer to parameter {@code adapter}
     */
    void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
