// Stand-in for XPopup's ScaleAlphaAnimator (XPopup is not served here): the view grows in from 0.75 of its size
// while fading in, and shrinks and fades out on dismiss.
package com.lxj.xpopup.animator;

import android.view.View;
import com.lxj.xpopup.enums.PopupAnimation;

public class ScaleAlphaAnimator extends PopupAnimator {
    private final PopupAnimation popupAnimation;

    public ScaleAlphaAnimator(View target, int animationDuration, PopupAnimation popupAnimation) {
        super(target, animationDuration);
        this.popupAnimation = popupAnimation;
    }

    @Override
    public void initAnimator() {
        targetView.setScaleX(0.75f);
        targetView.setScaleY(0.75f);
        targetView.setAlpha(0f);
        if (popupAnimation == PopupAnimation.ScaleAlphaFromCenter) {
            targetView.setPivotX(targetView.getMeasuredWidth() / 2f);
            targetView.setPivotY(targetView.getMeasuredHeight() / 2f);
        }
    }

    @Override
    public void animateShow() {
        targetView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(animationDuration).start();
    }

    @Override
    public void animateDismiss() {
        targetView.animate().scaleX(0.75f).scaleY(0.75f).alpha(0f).setDuration(animationDuration).start();
    }
}
