// Stand-in for XPopup's BasePopupView (XPopup is not served here): a view that shows itself in a
// plain dialog with the subclass's layout; the subclass says where the dialog's window sits.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {

    public PopupInfo popupInfo = new PopupInfo();
    /** The subclass's inflated layout, set by addInnerContent. */
    protected View contentView;
    private Dialog dialog;
    private boolean created;
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    public BasePopupView(Context context) {
        super(context);
        // A tap outside the content dismisses when the options allow it.
        setOnClickListener(v -> {
            if (Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) dismiss();
        });
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** The layout of the popup's content. */
    protected abstract int getImplLayoutId();

    /** The container the content goes into. */
    protected abstract ViewGroup getPopupContainer();

    /** Widest the content may be, in px; 0 means no limit. */
    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    /** Tallest the content may be, in px; 0 means no limit. */
    protected int getMaxHeight() {
        return popupInfo.maxHeight;
    }

    /** Width of the content in px; 0 keeps the layout's own. */
    protected int getPopupWidth() {
        return popupInfo.popupWidth;
    }

    /** The subclass's inflated layout. */
    public View getPopupContentView() {
        return contentView;
    }

    public int getAnimationDuration() {
        return popupInfo.animationDuration;
    }

    /** Gives the content its background; called each time before the popup shows. */
    protected void applyBg() {
    }

    /** Places the dialog's window; the default fills the screen and centres the content. */
    protected void placeWindow(Window window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Puts the subclass's layout into the container (once). */
    protected void addInnerContent() {
        ViewGroup container = getPopupContainer();
        if (container.getChildCount() > 0) return;
        contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, false);
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        int width = getPopupWidth();
        if (width > 0) lp.width = width;
        int max = getMaxWidth();
        if (max > 0 && (lp.width < 0 || lp.width > max)) lp.width = max;
        container.addView(contentView, lp);
        int maxHeight = getMaxHeight();
        if (maxHeight > 0) {
            contentView.measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (contentView.getMeasuredHeight() > maxHeight) lp.height = maxHeight;
        }
    }

    /** Measures the content again against the popup's size limits, e.g. after its data changed. */
    public void doMeasure() {
        if (contentView == null) return;
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        int max = getMaxWidth();
        if (max > 0 && (lp.width < 0 || lp.width > max)) lp.width = max;
        int maxHeight = getMaxHeight();
        if (maxHeight > 0) {
            contentView.measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (contentView.getMeasuredHeight() > maxHeight) lp.height = maxHeight;
        }
        contentView.setLayoutParams(lp);
    }

    /** Called once, before the popup first shows; views of the layout can be looked up here. */
    protected void onCreate() {
    }

    /** Called before each showing. */
    protected void beforeShow() {
    }

    /** Called after the popup showed and was laid out. */
    protected void onShow() {
    }

    /** Called after the popup was dismissed. */
    protected void onDismiss() {
    }

    /** Called last, once the dismissal is done. */
    protected void doAfterDismiss() {
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public BasePopupView show() {
        if (isShow()) return this;
        addInnerContent();
        if (!created) {
            created = true;
            onCreate();
        }
        applyBg();
        beforeShow();
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            placeWindow(window);
            if (!Boolean.TRUE.equals(popupInfo.hasShadowBg)) window.setDimAmount(0f);
        }
        if (Boolean.TRUE.equals(popupInfo.hasShadowBg) && popupInfo.shadowBgColor != 0) setBackgroundColor(popupInfo.shadowBgColor);
        dialog.setCancelable(Boolean.TRUE.equals(popupInfo.isDismissOnBackPressed));
        dialog.setOnDismissListener(d -> {
            if (popupInfo.isDestroyOnDismiss) {
                getPopupContainer().removeAllViews();
                created = false;
            }
            lifecycle.setCurrentState(Lifecycle.State.CREATED);
            onDismiss();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
            doAfterDismiss();
        });
        dialog.show();
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        post(() -> { // once the popup is laid out, as XPopup does (onShow may read its measured size)
            if (!isShow()) return;
            onShow();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
        });
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
