// Stand-in for XPopup's AttachPopupView (XPopup is not served here): the subclass's layout shown
// next to popupInfo.atView (below it, or above it for PopupPosition.Top), in a plain dialog.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupPosition;

public abstract class AttachPopupView extends BasePopupView {

    protected final FrameLayout attachPopupContainer;

    public AttachPopupView(Context context) {
        super(context);
        attachPopupContainer = new FrameLayout(context);
        addView(attachPopupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        attachPopupContainer.setClickable(true);
    }

    @Override
    protected ViewGroup getPopupContainer() {
        return attachPopupContainer;
    }

    /** The animation the popup shows with; null for none. */
    protected PopupAnimator getPopupAnimator() {
        // Returns null in this stub, so the popup appears with no animation; XPopup's own
        // AttachPopupView animates by default.
        return null;
    }

    @Override
    protected void onShow() {
        super.onShow();
        View atView = popupInfo.atView;
        if (atView == null) return;
        int[] at = new int[2];
        atView.getLocationOnScreen(at);
        int[] self = new int[2];
        getLocationOnScreen(self);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) attachPopupContainer.getLayoutParams();
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.leftMargin = at[0] - self[0] + popupInfo.offsetX;
        // Only PopupPosition.Top puts the popup above atView here; XPopup also moves it above on
        // its own when there is too little room below.
        if (popupInfo.popupPosition == PopupPosition.Top) {
            attachPopupContainer.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            lp.topMargin = Math.max(0, at[1] - self[1] - attachPopupContainer.getMeasuredHeight() - popupInfo.offsetY);
        } else {
            lp.topMargin = at[1] - self[1] + atView.getHeight() + popupInfo.offsetY;
        }
        attachPopupContainer.setLayoutParams(lp);
        PopupAnimator animator = getPopupAnimator();
        if (animator != null) {
            animator.targetView = attachPopupContainer;
            animator.initAnimator();
            animator.animateShow();
        }
    }
}
