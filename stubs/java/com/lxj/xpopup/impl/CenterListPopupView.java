// Stand-in for XPopup's CenterListPopupView (XPopup is not served here): a title and a list of texts in
// the middle of the screen; a tap on one closes the popup and tells the listener its position and text.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class CenterListPopupView extends CenterPopupView {
    private final CharSequence title;
    private final String[] data;
    private final OnSelectListener listener;

    public CenterListPopupView(Context context, CharSequence title, String[] data, OnSelectListener listener) {
        super(context);
        this.title = title;
        this.data = data;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return 0;
    }

    @Override
    protected void addInnerContent() {
        contentView = fill(this, getPopupContainer(), title, data, listener, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The list's views (built once): the title when there is one, then a line for each text. */
    static View fill(BasePopupView popup, ViewGroup container, CharSequence title, String[] data,
                     OnSelectListener listener, int defaultWidth) {
        if (container.getChildCount() > 0) return container.getChildAt(0);
        Context context = container.getContext();
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.BLACK);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setPadding(padding, padding, padding, padding);
            list.addView(titleView);
        }
        for (int i = 0; i < data.length; i++) {
            int position = i;
            TextView item = new TextView(context);
            item.setText(data[i]);
            item.setTextColor(Color.DKGRAY);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                popup.dismiss();
                if (listener != null) listener.onSelect(position, data[position]);
            });
            list.addView(item);
        }
        int width = popup.popupInfo.popupWidth;
        container.addView(list, new ViewGroup.LayoutParams(width > 0 ? width : defaultWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        return list;
    }
}
