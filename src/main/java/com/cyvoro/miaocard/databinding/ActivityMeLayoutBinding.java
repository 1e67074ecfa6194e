/*
 * Wraps an inflated activity_me_layout view tree and exposes each required child as a typed final
 * field. Callers create it through inflate, which inflates the layout and then calls bind, or
 * through bind directly on a root that is already inflated. bind looks up every id in a fixed
 * order, then either builds the object with all views found or throws naming the first id that is
 * missing. The included title bar is exposed as a nested TitleBarLayoutBinding rather than a plain
 * view. Once built, the object holds no other state and its fields never change.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvoro.common.widget.layout.UIImageView;
import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances exist only after bind has found every required view, so no public field is null on a
 * binding that was returned.
 */
public final class ActivityMeLayoutBinding implements ViewBinding {
  /**
   * The top-level view of the layout; bind casts the root it receives to ConstraintLayout, so the
   * layout's root element must be that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnExit;

  @NonNull
  public final AppCompatImageView imgMiaobiLogo;

  @NonNull
  public final AppCompatImageView imgTopBg;

  @NonNull
  public final UIImageView imgUserAvatar;

  @NonNull
  public final AppCompatImageView imgZxhxLogo;

  @NonNull
  public final UILinearLayout layoutAbout;

  @NonNull
  public final UILinearLayout layoutBindZxhx;

  @NonNull
  public final UILinearLayout layoutCardPackTool;

  @NonNull
  public final UILinearLayout layoutComplaintsSuggestions;

  @NonNull
  public final LinearLayoutCompat layoutItem;

  @NonNull
  public final UILinearLayout layoutNotification;

  @NonNull
  public final UILinearLayout layoutPrivacySetting;

  @NonNull
  public final UILinearLayout layoutPwdUpdate;

  @NonNull
  public final UILinearLayout layoutTeenMode;

  /**
   * Holds a binding for the included title bar rather than the bare view, so callers reach the
   * title bar's children through that binding.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final TextView txtBindState;

  @NonNull
  public final TextView txtUserName;

  /**
   * Private so that only bind can create instances, after it has checked that each argument is
   * present; it just stores the references it is given.
   */
  private ActivityMeLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnExit,
      @NonNull AppCompatImageView imgMiaobiLogo, @NonNull AppCompatImageView imgTopBg,
      @NonNull UIImageView imgUserAvatar, @NonNull AppCompatImageView imgZxhxLogo,
      @NonNull UILinearLayout layoutAbout, @NonNull UILinearLayout layoutBindZxhx,
      @NonNull UILinearLayout layoutCardPackTool,
      @NonNull UILinearLayout layoutComplaintsSuggestions, @NonNull LinearLayoutCompat layoutItem,
      @NonNull UILinearLayout layoutNotification, @NonNull UILinearLayout layoutPrivacySetting,
      @NonNull UILinearLayout layoutPwdUpdate, @NonNull UILinearLayout layoutTeenMode,
      @NonNull TitleBarLayoutBinding layoutTitle, @NonNull LottieAnimationView loadingView,
      @NonNull TextView txtBindState, @NonNull TextView txtUserName) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.imgMiaobiLogo = imgMiaobiLogo;
    this.imgTopBg = imgTopBg;
    this.imgUserAvatar = imgUserAvatar;
    this.imgZxhxLogo = imgZxhxLogo;
    this.layoutAbout = layoutAbout;
    this.layoutBindZxhx = layoutBindZxhx;
    this.layoutCardPackTool = layoutCardPackTool;
    this.layoutComplaintsSuggestions = layoutComplaintsSuggestions;
    this.layoutItem = layoutItem;
    this.layoutNotification = layoutNotification;
    this.layoutPrivacySetting = layoutPrivacySetting;
    this.layoutPwdUpdate = layoutPwdUpdate;
    this.layoutTeenMode = layoutTeenMode;
    this.layoutTitle = layoutTitle;
    this.loadingView = loadingView;
    this.txtBindState = txtBindState;
    this.txtUserName = txtUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container layout params are applied to the root.
   */
  @NonNull
  public static ActivityMeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching, because LayoutInflater returns the
    // parent rather than the new root when it attaches, and bind needs the layout's own root.
    // Passing parent still lets the inflater build layout params for the root from it.
    View root = inflater.inflate(R.layout.activity_me_layout, parent, false);
    // Attaching is done by hand afterwards, so when attachToParent is true the root is added as
    // the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required id under rootView and returns a binding, or throws
   * NullPointerException naming the first id not found. For example, if both img_top_bg and
   * txt_user_name were absent, the lookups would stop at the third check and the message would
   * name img_top_bg only.
   */
  @NonNull
  public static ActivityMeLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The id variable is set before each lookup so that, after a break, it still holds the id
      // whose view was missing.
      id = R.id.btn_exit;
      AppCompatButton btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.img_miaobi_logo;
      AppCompatImageView imgMiaobiLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgMiaobiLogo == null) {
        break missingId;
      }

      id = R.id.img_top_bg;
      AppCompatImageView imgTopBg = ViewBindings.findChildViewById(rootView, id);
      if (imgTopBg == null) {
        break missingId;
      }

      id = R.id.img_user_avatar;
      UIImageView imgUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgUserAvatar == null) {
        break missingId;
      }

      id = R.id.img_zxhx_logo;
      AppCompatImageView imgZxhxLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgZxhxLogo == null) {
        break missingId;
      }

      id = R.id.layout_about;
      UILinearLayout layoutAbout = ViewBindings.findChildViewById(rootView, id);
      if (layoutAbout == null) {
        break missingId;
      }

      id = R.id.layout_bind_zxhx;
      UILinearLayout layoutBindZxhx = ViewBindings.findChildViewById(rootView, id);
      if (layoutBindZxhx == null) {
        break missingId;
      }

      id = R.id.layout_card_pack_tool;
      UILinearLayout layoutCardPackTool = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackTool == null) {
        break missingId;
      }

      id = R.id.layout_complaints_suggestions;
      UILinearLayout layoutComplaintsSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (layoutComplaintsSuggestions == null) {
        break missingId;
      }

      id = R.id.layout_item;
      LinearLayoutCompat layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.layout_notification;
      UILinearLayout layoutNotification = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotification == null) {
        break missingId;
      }

      id = R.id.layout_privacy_setting;
      UILinearLayout layoutPrivacySetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivacySetting == null) {
        break missingId;
      }

      id = R.id.layout_pwd_update;
      UILinearLayout layoutPwdUpdate = ViewBindings.findChildViewById(rootView, id);
      if (layoutPwdUpdate == null) {
        break missingId;
      }

      id = R.id.layout_teen_mode;
      UILinearLayout layoutTeenMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutTeenMode == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // The title bar is looked up as a plain View because its type comes from the included
      // layout; TitleBarLayoutBinding.bind then resolves that layout's children.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.loadingView;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.txt_bind_state;
      TextView txtBindState = ViewBindings.findChildViewById(rootView, id);
      if (txtBindState == null) {
        break missingId;
      }

      id = R.id.txt_user_name;
      TextView txtUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserName == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ActivityMeLayoutBinding((ConstraintLayout) rootView, btnExit, imgMiaobiLogo,
          imgTopBg, imgUserAvatar, imgZxhxLogo, layoutAbout, layoutBindZxhx, layoutCardPackTool,
          layoutComplaintsSuggestions, layoutItem, layoutNotification, layoutPrivacySetting,
          layoutPwdUpdate, layoutTeenMode, binding_layoutTitle, loadingView, txtBindState,
          txtUserName);
    }
    // Reached only through a break above; it turns the numeric id into its resource name, in
    // package:type/entry form, so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
