/*
 * Binds the privacy settings screen's views. inflate builds the tree from
 * R.layout.activity_privacy_setting_layout, and bind resolves five required children and hands
 * them to the private constructor. One child is an included title bar, so it is stored as a nested
 * TitleBarLayoutBinding rather than as a plain view. A missing id ends in a NullPointerException
 * that names it.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvoro.common.widget.layout.UIImageView;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPrivacySettingLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIImageView image1;

  @NonNull
  public final LinearLayout layoutPersonalInfoAuth;

  /**
   * Nested binding for the included title bar. The bar's inner views are reached through this
   * object, not through fields of this class.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final LinearLayout privacySettingPermission;

  @NonNull
  public final LinearLayout privacySettingUserInfo;

  /**
   * Private, so only bind, after its null checks, can create an instance.
   */
  private ActivityPrivacySettingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull UIImageView image1, @NonNull LinearLayout layoutPersonalInfoAuth,
      @NonNull TitleBarLayoutBinding layoutTitle, @NonNull LinearLayout privacySettingPermission,
      @NonNull LinearLayout privacySettingUserInfo) {
    this.rootView = rootView;
    this.image1 = image1;
    this.layoutPersonalInfoAuth = layoutPersonalInfoAuth;
    this.layoutTitle = layoutTitle;
    this.privacySettingPermission = privacySettingPermission;
    this.privacySettingUserInfo = privacySettingUserInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacySettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacySettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so only the parent's layout params are applied here. addView attaches
    // the view below when asked, and throws a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_privacy_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacySettingLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break carries the first id not found. Example:
    // R.id.layout_personal_info_auth if image1 resolves but that view does not.
    missingId: {
      id = R.id.image1;
      UIImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.layout_personal_info_auth;
      LinearLayout layoutPersonalInfoAuth = ViewBindings.findChildViewById(rootView, id);
      if (layoutPersonalInfoAuth == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The found view is passed as the root to TitleBarLayoutBinding.bind. This runs before the
      // two remaining lookups, so any exception it raises comes ahead of theirs.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.privacy_setting_permission;
      LinearLayout privacySettingPermission = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingPermission == null) {
        break missingId;
      }

      id = R.id.privacy_setting_user_info;
      LinearLayout privacySettingUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingUserInfo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ActivityPrivacySettingLayoutBinding((ConstraintLayout) rootView, image1,
          layoutPersonalInfoAuth, binding_layoutTitle, privacySettingPermission,
          privacySettingUserInfo);
    }
    // Resolves the saved id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
