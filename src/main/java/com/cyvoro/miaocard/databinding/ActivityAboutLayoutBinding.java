/*
 * Holds direct references to the views of the about-screen layout, so callers avoid repeated
 * lookups. A binding comes from one of the inflate overloads, which inflate the layout and
 * delegate to bind, or from calling bind on a tree that is already inflated. bind resolves each
 * required child by id, wraps the included title bar in its own binding, and throws if any child
 * is absent. getRoot returns the ConstraintLayout that all lookups searched.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvoro.common.widget.layout.UIImageView;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAboutLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout aboutPrivacy;

    @NonNull
    public final LinearLayout aboutUpdate;

    @NonNull
    public final LinearLayout aboutUserAgreement;

    @NonNull
    public final UIImageView image1;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is a nested binding, not a view; its views are reached through its own fields, and its
     * root is the included layout_title view.
     */
    @NonNull
    public final TitleBarLayoutBinding layoutTitle;

    @NonNull
    public final AppCompatTextView versionText;

    private ActivityAboutLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout aboutPrivacy,
            @NonNull LinearLayout aboutUpdate, @NonNull LinearLayout aboutUserAgreement, @NonNull UIImageView image1,
            @NonNull TitleBarLayoutBinding layoutTitle, @NonNull AppCompatTextView versionText) {
        this.rootView = rootView;
        this.aboutPrivacy = aboutPrivacy;
        this.aboutUpdate = aboutUpdate;
        this.aboutUserAgreement = aboutUserAgreement;
        this.image1 = image1;
        this.layoutTitle = layoutTitle;
        this.versionText = versionText;
    }

    @NonNull
    public static ActivityAboutLayoutBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a branch fails it still holds the id of the
        // first view not found, and the error below names that view. Lookups stop at the first
        // missing view.
        int id = R.id.about_privacy;
        LinearLayout aboutPrivacy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (aboutPrivacy != null) {
            id = R.id.about_update;
            LinearLayout aboutUpdate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (aboutUpdate != null) {
                id = R.id.about_user_agreement;
                LinearLayout aboutUserAgreement = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (aboutUserAgreement != null) {
                    id = R.id.image1;
                    UIImageView image1 = (UIImageView) ViewBindings.findChildViewById(rootView, id);
                    if (image1 != null) {
                        id = R.id.layout_title;
                        View layoutTitle = ViewBindings.findChildViewById(rootView, id);
                        if (layoutTitle != null) {
                            TitleBarLayoutBinding parTitleBarLayoutBinding = TitleBarLayoutBinding.bind(layoutTitle);
                            id = R.id.version_text;
                            AppCompatTextView versionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                            if (versionText != null) {
                                // The root is cast to ConstraintLayout, so a root of another type
                                // throws ClassCastException even when every child exists.
                                return new ActivityAboutLayoutBinding((ConstraintLayout) rootView, aboutPrivacy, aboutUpdate,
                                        aboutUserAgreement, image1, parTitleBarLayoutBinding, versionText);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric id into
        // its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityAboutLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params for parent without
        // adding the view; the attach is done by hand below, and attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_about_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
