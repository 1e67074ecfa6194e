/*
 * Binds the privacy agreement dialog layout. inflate builds the view tree and hands it to bind,
 * which finds the cancel text, the confirm text and the web view by ID and keeps them with the
 * root. If any of the three is missing, bind throws, so a binding always holds all three views.
 */
package com.cyvoro.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.noober.background.view.BLTextView;

import resource.R;

/**
 * desc   : 隐私协议弹窗布局的视图绑定
 */
public final class DialogPrivacyAgreementLayoutBinding implements ViewBinding {

    @NonNull
    private final UIConstraintLayout rootView;

    @NonNull
    public final BLTextView privacyCancel;

    @NonNull
    public final BLTextView privacyConfirm;

    @NonNull
    public final WebView privacyWebView;

    private DialogPrivacyAgreementLayoutBinding(@NonNull UIConstraintLayout rootView,
            @NonNull BLTextView privacyCancel, @NonNull BLTextView privacyConfirm, @NonNull WebView privacyWebView) {
        this.rootView = rootView;
        this.privacyCancel = privacyCancel;
        this.privacyConfirm = privacyConfirm;
        this.privacyWebView = privacyWebView;
    }

    @Override
    @NonNull
    public UIConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPrivacyAgreementLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's own layout attributes are not turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPrivacyAgreementLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params and the view is added by hand below, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_privacy_agreement_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPrivacyAgreementLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each ID is stored in id before its lookup. When a lookup returns null, the block is left
        // by break or by reaching its end, and id then names the missing view for the message
        // below.
        missingId:
        {
            id = R.id.privacy_cancel;
            BLTextView privacyCancel = ViewBindings.findChildViewById(rootView, id);
            if (privacyCancel != null) {
                id = R.id.privacy_confirm;
                BLTextView privacyConfirm = ViewBindings.findChildViewById(rootView, id);
                if (privacyConfirm != null) {
                    id = R.id.privacy_web_view;
                    WebView privacyWebView = ViewBindings.findChildViewById(rootView, id);
                    if (privacyWebView != null) {
                        // A root of any type other than UIConstraintLayout throws
                        // ClassCastException here.
                        return new DialogPrivacyAgreementLayoutBinding((UIConstraintLayout) rootView, privacyCancel, privacyConfirm, privacyWebView);
                    }
                    break missingId;
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
