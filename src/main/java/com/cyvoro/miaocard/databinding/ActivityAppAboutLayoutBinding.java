package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvoro.common.widget.layout.UIImageView;
import com.cyvoro.miaocard.R;

import d.n0_2;
import d.p0_2;

import q3.c_2;
import q3.d_2;

/**
 * Holds the views of activity_app_about_layout. The title bar is exposed through its own binding
 * rather than as a raw view, and fields never change after bind.
 */
public final class ActivityAppAboutLayoutBinding implements c_2 {
  @n0_2
  private final ConstraintLayout rootView;

  @n0_2
  public final LinearLayout aboutPrivacy;

  @n0_2
  public final LinearLayout aboutUpdate;

  @n0_2
  public final LinearLayout aboutUserAgreement;

  @n0_2
  public final UIImageView image1;

  @n0_2
  public final AppCompatImageView imgArrowRevokePrivacy;

  @n0_2
  public final LinearLayout layoutMinorInfoNotice;

  @n0_2
  public final ConstraintLayout layoutRevokePrivacyPolicy;

  @n0_2
  public final TitleBarLayoutBinding layoutTitle;

  @n0_2
  public final AppCompatTextView txtDescRevokePrivacy;

  @n0_2
  public final AppCompatTextView txtTitleRevokePrivacy;

  @n0_2
  public final AppCompatTextView versionText;

  private ActivityAppAboutLayoutBinding(@n0_2 ConstraintLayout rootView,
      @n0_2 LinearLayout aboutPrivacy, @n0_2 LinearLayout aboutUpdate,
      @n0_2 LinearLayout aboutUserAgreement, @n0_2 UIImageView image1,
      @n0_2 AppCompatImageView imgArrowRevokePrivacy,
      @n0_2 LinearLayout layoutMinorInfoNotice,
      @n0_2 ConstraintLayout layoutRevokePrivacyPolicy,
      @n0_2 TitleBarLayoutBinding layoutTitle, @n0_2 AppCompatTextView txtDescRevokePrivacy,
      @n0_2 AppCompatTextView txtTitleRevokePrivacy, @n0_2 AppCompatTextView versionText) {
    this.rootView = rootView;
    this.aboutPrivacy = aboutPrivacy;
    this.aboutUpdate = aboutUpdate;
    this.aboutUserAgreement = aboutUserAgreement;
    this.image1 = image1;
    this.imgArrowRevokePrivacy = imgArrowRevokePrivacy;
    this.layoutMinorInfoNotice = layoutMinorInfoNotice;
    this.layoutRevokePrivacyPolicy = layoutRevokePrivacyPolicy;
    this.layoutTitle = layoutTitle;
    this.txtDescRevokePrivacy = txtDescRevokePrivacy;
    this.txtTitleRevokePrivacy = txtTitleRevokePrivacy;
    this.versionText = versionText;
  }

  @Override
  @n0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static ActivityAppAboutLayoutBinding inflate(@n0_2 LayoutInflater inflater) {
    // Without a parent, no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ActivityAppAboutLayoutBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and the add happens below. A null parent combined with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_app_about_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ActivityAppAboutLayoutBinding bind(@n0_2 View rootView) {
    // Views are looked up in order; the first missing one is reported by its resource name.
    int id;
    // Each break leaves id set to the lookup that came back null, so the message names that view.
    missingId: {
      id = R.ViewId.about_privacy;
      LinearLayout aboutPrivacy = (LinearLayout) d_2.a(rootView, id);
      if (aboutPrivacy == null) {
        break missingId;
      }

      id = R.ViewId.about_update;
      LinearLayout aboutUpdate = (LinearLayout) d_2.a(rootView, id);
      if (aboutUpdate == null) {
        break missingId;
      }

      id = R.ViewId.about_user_agreement;
      LinearLayout aboutUserAgreement = (LinearLayout) d_2.a(rootView, id);
      if (aboutUserAgreement == null) {
        break missingId;
      }

      id = R.ViewId.image1;
      // The view must be a UIImageView, not just any image view, or the cast fails.
      UIImageView image1 = (UIImageView) d_2.a(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.ViewId.img_arrow_revoke_privacy;
      AppCompatImageView imgArrowRevokePrivacy = (AppCompatImageView) d_2.a(rootView, id);
      if (imgArrowRevokePrivacy == null) {
        break missingId;
      }

      id = R.ViewId.layout_minor_info_notice;
      LinearLayout layoutMinorInfoNotice = (LinearLayout) d_2.a(rootView, id);
      if (layoutMinorInfoNotice == null) {
        break missingId;
      }

      id = R.ViewId.layout_revoke_privacy_policy;
      ConstraintLayout layoutRevokePrivacyPolicy = (ConstraintLayout) d_2.a(rootView, id);
      if (layoutRevokePrivacyPolicy == null) {
        break missingId;
      }

      id = R.ViewId.layout_title;
      // Kept as a plain View because it is the root of an included layout. Its children are
      // reached through TitleBarLayoutBinding.
      View layoutTitle = d_2.a(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // This runs before the three lookups below, so anything it throws surfaces before those
      // views are checked.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.ViewId.txt_desc_revoke_privacy;
      AppCompatTextView txtDescRevokePrivacy = (AppCompatTextView) d_2.a(rootView, id);
      if (txtDescRevokePrivacy == null) {
        break missingId;
      }

      id = R.ViewId.txt_title_revoke_privacy;
      AppCompatTextView txtTitleRevokePrivacy = (AppCompatTextView) d_2.a(rootView, id);
      if (txtTitleRevokePrivacy == null) {
        break missingId;
      }

      id = R.ViewId.version_text;
      AppCompatTextView versionText = (AppCompatTextView) d_2.a(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. This cast is reached only when all eleven lookups
      // have succeeded.
      return new ActivityAppAboutLayoutBinding((ConstraintLayout) rootView, aboutPrivacy,
          aboutUpdate, aboutUserAgreement, image1, imgArrowRevokePrivacy, layoutMinorInfoNotice,
          layoutRevokePrivacyPolicy, binding_layoutTitle, txtDescRevokePrivacy,
          txtTitleRevokePrivacy, versionText);
    }
    // The resource name, in package:id/entry form, is resolved only on failure, so successful
    // binds never pay for it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
