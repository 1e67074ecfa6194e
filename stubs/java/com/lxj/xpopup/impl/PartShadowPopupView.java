// Stand-in for XPopup's PartShadowPopupView (XPopup is not served here): the subclass's layout shown
// full width right below popupInfo.atView, the screen below it shaded.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.AttachPopupView;

public abstract class PartShadowPopupView extends AttachPopupView {
    /** Whether the popup opens upwards from its view instead of downwards. */
    public boolean isShowUp;

    public PartShadowPopupView(Context context) {
        super(context);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) attachPopupContainer.getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onShow() {
        super.onShow();
        View content = contentView;
        if (content != null) {
            content.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            content.requestLayout();
        }
    }
}
