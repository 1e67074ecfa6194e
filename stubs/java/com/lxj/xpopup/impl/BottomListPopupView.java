// Stand-in for XPopup's BottomListPopupView (XPopup is not served here): the list of CenterListPopupView
// at the bottom of the screen, full width.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView extends BottomPopupView {
    private final CharSequence title;
    private final String[] data;
    private final OnSelectListener listener;

    public BottomListPopupView(Context context, CharSequence title, String[] data, OnSelectListener listener) {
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
        contentView = CenterListPopupView.fill(this, getPopupContainer(), title, data, listener, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
