/*
 * Binds the views of the activity_app_about_layout resource to typed fields on a ConstraintLayout
 * root. inflate creates the tree and bind resolves each id in turn. bind returns an instance only
 * after all eleven lookups succeed; otherwise it throws naming the first missing id. The title bar
 * is not kept as a raw view. Its subtree is handed to TitleBarLayoutBinding.bind, so layoutTitle
 * exposes that binding's own fields rather than a single view, and its lookups happen in the
 * middle of this method's sequence.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances cannot be created directly. The only ways to get one are inflate or bind, which
 * guarantee every field is non-null.
 */
public final class ActivityAppAboutLayoutBinding implements ViewBinding {
  /**
   * The root is the ConstraintLayout that bind receives, so getRoot returns exactly the view
   * passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout aboutPrivacy;

  @NonNull
  public final LinearLayout aboutUpdate;

  @NonNull
  public final LinearLayout aboutUserAgreement;

  /**
   * Typed as UIImageView, so bind casts the found view to that class and fails with
   * ClassCastException if the layout uses another image view there.
   */
  @NonNull
  public final UIImageView image1;

  @NonNull
  public final AppCompatImageView imgArrowRevokePrivacy;

  @NonNull
  public final LinearLayout layoutMinorInfoNotice;

  @NonNull
  public final ConstraintLayout layoutRevokePrivacyPolicy;

  /**
   * A nested binding rather than a view. Callers reach the title bar's children through this
   * object's fields.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final AppCompatTextView txtDescRevokePrivacy;

  @NonNull
  public final AppCompatTextView txtTitleRevokePrivacy;

  @NonNull
  public final AppCompatTextView versionText;

  private ActivityAppAboutLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout aboutPrivacy, @NonNull LinearLayout aboutUpdate,
      @NonNull LinearLayout aboutUserAgreement, @NonNull UIImageView image1,
      @NonNull AppCompatImageView imgArrowRevokePrivacy,
      @NonNull LinearLayout layoutMinorInfoNotice,
      @NonNull ConstraintLayout layoutRevokePrivacyPolicy,
      @NonNull TitleBarLayoutBinding layoutTitle, @NonNull AppCompatTextView txtDescRevokePrivacy,
      @NonNull AppCompatTextView txtTitleRevokePrivacy, @NonNull AppCompatTextView versionText) {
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
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppAboutLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and the caller decides where it is
    // placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppAboutLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled manually after inflation instead of being passed to the inflater,
    // so the method always gets back the layout's root, which bind needs.
    View root = inflater.inflate(R.layout.activity_app_about_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppAboutLayoutBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in field order, and id is overwritten before each one so a break leaves it
      // pointing at the failed lookup.
      id = R.id.about_privacy;
      LinearLayout aboutPrivacy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (aboutPrivacy == null) {
        break missingId;
      }

      id = R.id.about_update;
      LinearLayout aboutUpdate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (aboutUpdate == null) {
        break missingId;
      }

      id = R.id.about_user_agreement;
      LinearLayout aboutUserAgreement = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (aboutUserAgreement == null) {
        break missingId;
      }

      id = R.id.image1;
      UIImageView image1 = (UIImageView) ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.img_arrow_revoke_privacy;
      AppCompatImageView imgArrowRevokePrivacy = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgArrowRevokePrivacy == null) {
        break missingId;
      }

      id = R.id.layout_minor_info_notice;
      LinearLayout layoutMinorInfoNotice = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMinorInfoNotice == null) {
        break missingId;
      }

      id = R.id.layout_revoke_privacy_policy;
      ConstraintLayout layoutRevokePrivacyPolicy = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutRevokePrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // The title bar is found as a plain View because only its children are typed, inside the
      // nested binding.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Any failure inside the nested bind comes from TitleBarLayoutBinding itself, not from this
      // method's missingId path. If it throws, the three lookups after it are never tried.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.txt_desc_revoke_privacy;
      AppCompatTextView txtDescRevokePrivacy = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtDescRevokePrivacy == null) {
        break missingId;
      }

      id = R.id.txt_title_revoke_privacy;
      AppCompatTextView txtTitleRevokePrivacy = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTitleRevokePrivacy == null) {
        break missingId;
      }

      id = R.id.version_text;
      AppCompatTextView versionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. binding_layoutTitle is stored in the
      // layoutTitle field in place of the raw title view.
      return new ActivityAppAboutLayoutBinding((ConstraintLayout) rootView, aboutPrivacy,
          aboutUpdate, aboutUserAgreement, image1, imgArrowRevokePrivacy, layoutMinorInfoNotice,
          layoutRevokePrivacyPolicy, binding_layoutTitle, txtDescRevokePrivacy,
          txtTitleRevokePrivacy, versionText);
    }
    // The numeric id left from the failed step becomes its resource name, which is added to the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
