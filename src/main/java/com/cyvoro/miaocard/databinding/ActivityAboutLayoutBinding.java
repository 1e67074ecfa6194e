package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvoro.common.widget.layout.UIImageView;
import com.cyvoro.miaocard.R;

import e.n0_2;
import e.p0_2;

import t3.c_2;
import t3.d_2;

/**
 * Holds the views of activity_about_layout. Every field is set once in the constructor and never
 * reassigned.
 */
public final class ActivityAboutLayoutBinding implements c_2 {
    @n0_2
    public final LinearLayout aboutPrivacy;

    @n0_2
    public final LinearLayout aboutUpdate;

    @n0_2
    public final LinearLayout aboutUserAgreement;

    @n0_2
    public final UIImageView image1;

    @n0_2
    private final ConstraintLayout rootView;

    @n0_2
    public final TitleBarLayoutBinding layoutTitle;

    @n0_2
    public final AppCompatTextView versionText;

    private ActivityAboutLayoutBinding(@n0_2 ConstraintLayout rootView, @n0_2 LinearLayout aboutPrivacy,
            @n0_2 LinearLayout aboutUpdate, @n0_2 LinearLayout aboutUserAgreement, @n0_2 UIImageView image1,
            @n0_2 TitleBarLayoutBinding layoutTitle, @n0_2 AppCompatTextView versionText) {
        this.rootView = rootView;
        this.aboutPrivacy = aboutPrivacy;
        this.aboutUpdate = aboutUpdate;
        this.aboutUserAgreement = aboutUserAgreement;
        this.image1 = image1;
        this.layoutTitle = layoutTitle;
        this.versionText = versionText;
    }

    @n0_2
    public static ActivityAboutLayoutBinding bind(@n0_2 View rootView) {
        // Each lookup reassigns id before its null check. When a lookup returns null, the throw
        // below reports exactly that first missing id, and the later views are never looked up.
        int id = R.id.about_privacy;
        LinearLayout aboutPrivacy = (LinearLayout) d_2.a(rootView, id);
        if (aboutPrivacy != null) {
            id = R.id.about_update;
            LinearLayout aboutUpdate = (LinearLayout) d_2.a(rootView, id);
            if (aboutUpdate != null) {
                id = R.id.about_user_agreement;
                LinearLayout aboutUserAgreement = (LinearLayout) d_2.a(rootView, id);
                if (aboutUserAgreement != null) {
                    id = R.id.image1;
                    UIImageView image1 = (UIImageView) d_2.a(rootView, id);
                    if (image1 != null) {
                        id = R.id.layout_title;
                        View layoutTitle = d_2.a(rootView, id);
                        if (layoutTitle != null) {
                            // The title bar is an included layout, so it gets its own binding.
                            // That bind can throw for views missing inside it, and its result is
                            // dropped if version_text is absent.
                            TitleBarLayoutBinding parTitleBarLayoutBinding = TitleBarLayoutBinding.bind(layoutTitle);
                            id = R.id.version_text;
                            AppCompatTextView versionText = (AppCompatTextView) d_2.a(rootView, id);
                            if (versionText != null) {
                                // The cast requires the layout root to be a ConstraintLayout; any
                                // other root type throws ClassCastException.
                                return new ActivityAboutLayoutBinding((ConstraintLayout) rootView, aboutPrivacy, aboutUpdate,
                                        aboutUserAgreement, image1, parTitleBarLayoutBinding, versionText);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @n0_2
    public static ActivityAboutLayoutBinding inflate(@n0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @n0_2
    public static ActivityAboutLayoutBinding inflate(@n0_2 LayoutInflater inflater, @p0_2 ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach set to false makes inflate return the layout's own root rather
        // than parent, which bind needs, while parent still supplies layout params. Passing
        // attachToParent true with a null parent throws.
        View root = inflater.inflate(R.layout.activity_about_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // t3.c_2
    @n0_2
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
