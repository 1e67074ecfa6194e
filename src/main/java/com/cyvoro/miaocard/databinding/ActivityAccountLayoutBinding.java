/*
 * Binds the account screen layout: a ConstraintLayout root with avatar, name, phone, password,
 * destroy-account, exit, QQ and WeChat rows, plus an included title bar. inflate inflates without
 * attaching, calls addView on the parent only when attachToParent is true, then hands the root to
 * bind. bind fetches the fourteen child views one at a time in a fixed order and builds the
 * binding only if all of them are found. Otherwise it throws NullPointerException with the
 * resource name of the first missing ID.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.layout.UIImageView;
import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;

public final class ActivityAccountLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIImageView accountAvatar;

  @NonNull
  public final UILinearLayout accountDestroyLayout;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final LinearLayout accountNameLayout;

  @NonNull
  public final TextView accountPhone;

  @NonNull
  public final UILinearLayout accountPwdLayout;

  @NonNull
  public final AppCompatButton btnExit;

  @NonNull
  public final LinearLayout layoutAccountQq;

  @NonNull
  public final LinearLayout layoutAccountWechat;

  @NonNull
  public final UILinearLayout layoutItem1;

  @NonNull
  public final UILinearLayout layoutOtherAccount;

  /**
   * Holds the nested binding for the included title bar rather than the raw view, so the title
   * bar's own children are reached through it.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final TextView txtQqBindingState;

  @NonNull
  public final TextView txtWechatBindingState;

  private ActivityAccountLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull UIImageView accountAvatar, @NonNull UILinearLayout accountDestroyLayout,
      @NonNull TextView accountName, @NonNull LinearLayout accountNameLayout,
      @NonNull TextView accountPhone, @NonNull UILinearLayout accountPwdLayout,
      @NonNull AppCompatButton btnExit, @NonNull LinearLayout layoutAccountQq,
      @NonNull LinearLayout layoutAccountWechat, @NonNull UILinearLayout layoutItem1,
      @NonNull UILinearLayout layoutOtherAccount, @NonNull TitleBarLayoutBinding layoutTitle,
      @NonNull TextView txtQqBindingState, @NonNull TextView txtWechatBindingState) {
    this.rootView = rootView;
    this.accountAvatar = accountAvatar;
    this.accountDestroyLayout = accountDestroyLayout;
    this.accountName = accountName;
    this.accountNameLayout = accountNameLayout;
    this.accountPhone = accountPhone;
    this.accountPwdLayout = accountPwdLayout;
    this.btnExit = btnExit;
    this.layoutAccountQq = layoutAccountQq;
    this.layoutAccountWechat = layoutAccountWechat;
    this.layoutItem1 = layoutItem1;
    this.layoutOtherAccount = layoutOtherAccount;
    this.layoutTitle = layoutTitle;
    this.txtQqBindingState = txtQqBindingState;
    this.txtWechatBindingState = txtWechatBindingState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is passed to the inflater with attach set to false. Attaching
    // happens only through the addView call below, so a true attachToParent with a null parent
    // throws there.
    View root = inflater.inflate(R.layout.activity_account_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in a fixed order, and only the first failure is reported. For example, if
      // both account_name and btn_exit are absent, the exception names account_name, and btn_exit
      // is never looked up.
      id = R.id.account_avatar;
      UIImageView accountAvatar = ViewBindings.findChildViewById(rootView, id);
      if (accountAvatar == null) {
        break missingId;
      }

      id = R.id.account_destroy_layout;
      UILinearLayout accountDestroyLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountDestroyLayout == null) {
        break missingId;
      }

      id = R.id.account_name;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.account_name_layout;
      LinearLayout accountNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountNameLayout == null) {
        break missingId;
      }

      id = R.id.account_phone;
      TextView accountPhone = ViewBindings.findChildViewById(rootView, id);
      if (accountPhone == null) {
        break missingId;
      }

      id = R.id.account_pwd_layout;
      UILinearLayout accountPwdLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountPwdLayout == null) {
        break missingId;
      }

      id = R.id.btn_exit;
      AppCompatButton btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.layout_account_qq;
      LinearLayout layoutAccountQq = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccountQq == null) {
        break missingId;
      }

      id = R.id.layout_account_wechat;
      LinearLayout layoutAccountWechat = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccountWechat == null) {
        break missingId;
      }

      id = R.id.layout_item1;
      UILinearLayout layoutItem1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem1 == null) {
        break missingId;
      }

      id = R.id.layout_other_account;
      UILinearLayout layoutOtherAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutOtherAccount == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The nested title-bar binding is built here, before the last two lookups, so
      // TitleBarLayoutBinding.bind still runs even when a later view turns out to be missing.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.txt_qq_binding_state;
      TextView txtQqBindingState = ViewBindings.findChildViewById(rootView, id);
      if (txtQqBindingState == null) {
        break missingId;
      }

      id = R.id.txt_wechat_binding_state;
      TextView txtWechatBindingState = ViewBindings.findChildViewById(rootView, id);
      if (txtWechatBindingState == null) {
        break missingId;
      }

      // Casting rootView requires the layout's root element to be a ConstraintLayout. The
      // constructor arguments follow the same order as the fields they fill.
      return new ActivityAccountLayoutBinding((ConstraintLayout) rootView, accountAvatar,
          accountDestroyLayout, accountName, accountNameLayout, accountPhone, accountPwdLayout,
          btnExit, layoutAccountQq, layoutAccountWechat, layoutItem1, layoutOtherAccount,
          binding_layoutTitle, txtQqBindingState, txtWechatBindingState);
    }
    // Converts the failing ID to its resource name, so the message states the missing view's name
    // instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
