// Stand-in for XPopup's CenterPopupView (XPopup is not served here): a view shown centred in a
// plain dialog, built from the subclass's layout.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class CenterPopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    protected final FrameLayout centerPopupContainer;
    private Dialog dialog;
    private boolean created;

    public CenterPopupView(Context context) {
        super(context);
        centerPopupContainer = new FrameLayout(context);
        addView(centerPopupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // A tap outside the content dismisses when the options allow it.
        setOnClickListener(v -> {
            if (Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) dismiss();
        });
        centerPopupContainer.setClickable(true);
    }

    /** The layout of the popup's content. */
    protected abstract int getImplLayoutId();

    /** Widest the content may be, in px; 0 means no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Puts the subclass's layout into the centre container (once). */
    protected void addInnerContent() {
        if (centerPopupContainer.getChildCount() > 0) return;
        View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), centerPopupContainer, false);
        int max = getMaxWidth();
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        if (max > 0 && (lp.width < 0 || lp.width > max)) lp.width = max;
        centerPopupContainer.addView(content, lp);
    }

    /** Called once, before the popup first shows; views of the layout can be looked up here. */
    protected void onCreate() {
    }

    /** Called after the popup was dismissed. */
    protected void onDismiss() {
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public CenterPopupView show() {
        if (isShow()) return this;
        addInnerContent();
        if (!created) {
            created = true;
            onCreate();
        }
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (!Boolean.TRUE.equals(popupInfo.hasShadowBg)) window.setDimAmount(0f);
        }
        dialog.setCancelable(Boolean.TRUE.equals(popupInfo.isDismissOnBackPressed));
        dialog.setOnDismissListener(d -> {
            if (popupInfo.isDestroyOnDismiss) {
                centerPopupContainer.removeAllViews();
                created = false;
            }
            onDismiss();
        });
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
