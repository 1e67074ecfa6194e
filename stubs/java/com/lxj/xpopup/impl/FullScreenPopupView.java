// Stand-in for XPopup's FullScreenPopupView (XPopup is not served here): the subclass's layout shown
// over the whole screen in a plain dialog.
package com.lxj.xpopup.impl;

import android.content.Context;
import com.lxj.xpopup.animator.PopupAnimator;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

public abstract class FullScreenPopupView extends BasePopupView {

    protected final FrameLayout fullPopupContainer;

    public FullScreenPopupView(Context context) {
        super(context);
        fullPopupContainer = new FrameLayout(context);
        addView(fullPopupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullPopupContainer.setClickable(true);
    }

    @Override
    protected ViewGroup getPopupContainer() {
        return fullPopupContainer;
    }

    /** The animation the content shows with; null for none. */
    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    @Override
    protected void onShow() {
        super.onShow();
        PopupAnimator animator = getPopupAnimator();
        if (animator != null && animator.targetView != null) {
            animator.initAnimator();
            animator.animateShow();
        }
    }
}
