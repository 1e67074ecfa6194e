// Stand-in for XPopup's BubbleAttachPopupView (XPopup is not served here): an attach popup on a
// rounded, filled bubble; the arrow sizes are kept but no arrow is drawn.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

public abstract class BubbleAttachPopupView extends AttachPopupView {

    private final GradientDrawable bubble = new GradientDrawable();
    protected int arrowWidth;
    protected int arrowHeight;
    protected int shadowSize;

    public BubbleAttachPopupView(Context context) {
        super(context);
        attachPopupContainer.setBackground(bubble);
    }

    public BubbleAttachPopupView setBubbleBgColor(int color) {
        bubble.setColor(color);
        return this;
    }

    public BubbleAttachPopupView setBubbleRadius(int radius) {
        bubble.setCornerRadius(radius);
        return this;
    }

    public BubbleAttachPopupView setArrowWidth(int width) {
        arrowWidth = width;
        return this;
    }

    public BubbleAttachPopupView setArrowHeight(int height) {
        arrowHeight = height;
        return this;
    }

    public BubbleAttachPopupView setBubbleShadowSize(int size) {
        shadowSize = size;
        attachPopupContainer.setElevation(size);
        return this;
    }
}
