/*
 * Binds the views of the activity_set_device_wifi_layout resource: a ConstraintLayout holding
 * buttons, a password field, text labels, image views, a Lottie animation, an included title bar
 * and four Groups. The Groups are ConstraintLayout helpers that apply their visibility to the
 * views they reference, so a caller can switch between sections of the screen by toggling a Group
 * instead of each view. inflate builds the tree and hands it to bind. bind resolves twenty-three
 * required views in declaration order and throws at the first absent one, so every field of a
 * returned instance is set.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvoro.common.widget.edit.PasswordEditText;
import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;
import com.noober.background.view.BLTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySetDeviceWifiLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatButton btnResultConfirm;

  @NonNull
  public final AppCompatButton btnToSet;

  @NonNull
  public final PasswordEditText etWifiPwd;

  /**
   * A ConstraintLayout Group: its visibility is applied to each view it references. Visibility set
   * directly on one of those views can therefore be overridden by the Group.
   */
  @NonNull
  public final Group groupResult;

  @NonNull
  public final Group groupUnConnectWifi;

  @NonNull
  public final Group groupWifiContent;

  @NonNull
  public final Group groupWifiLoading;

  @NonNull
  public final AppCompatImageView imgResultState;

  @NonNull
  public final AppCompatImageView imgUnConnect;

  /**
   * Holds a nested TitleBarLayoutBinding that bind builds from the view with id layout_title, not
   * that View itself.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final UILinearLayout layoutWifiName;

  @NonNull
  public final UILinearLayout layoutWifiPwd;

  @NonNull
  public final TextView txtHint;

  @NonNull
  public final TextView txtResultDesc;

  @NonNull
  public final BLTextView txtSelectedWifi;

  @NonNull
  public final TextView txtUnConnectTip;

  @NonNull
  public final TextView txtWifiLoadingHint;

  @NonNull
  public final TextView txtWifiName;

  @NonNull
  public final TextView txtWifiTip1;

  @NonNull
  public final TextView txtWifiTitle;

  @NonNull
  public final TextView txtWifiTypeTip;

  @NonNull
  public final LottieAnimationView wifiLoading;

  /**
   * Private, so instances come only from bind, which passes every argument non-null after its
   * lookups.
   */
  private ActivitySetDeviceWifiLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatButton btnResultConfirm,
      @NonNull AppCompatButton btnToSet, @NonNull PasswordEditText etWifiPwd,
      @NonNull Group groupResult, @NonNull Group groupUnConnectWifi,
      @NonNull Group groupWifiContent, @NonNull Group groupWifiLoading,
      @NonNull AppCompatImageView imgResultState, @NonNull AppCompatImageView imgUnConnect,
      @NonNull TitleBarLayoutBinding layoutTitle, @NonNull UILinearLayout layoutWifiName,
      @NonNull UILinearLayout layoutWifiPwd, @NonNull TextView txtHint,
      @NonNull TextView txtResultDesc, @NonNull BLTextView txtSelectedWifi,
      @NonNull TextView txtUnConnectTip, @NonNull TextView txtWifiLoadingHint,
      @NonNull TextView txtWifiName, @NonNull TextView txtWifiTip1, @NonNull TextView txtWifiTitle,
      @NonNull TextView txtWifiTypeTip, @NonNull LottieAnimationView wifiLoading) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnResultConfirm = btnResultConfirm;
    this.btnToSet = btnToSet;
    this.etWifiPwd = etWifiPwd;
    this.groupResult = groupResult;
    this.groupUnConnectWifi = groupUnConnectWifi;
    this.groupWifiContent = groupWifiContent;
    this.groupWifiLoading = groupWifiLoading;
    this.imgResultState = imgResultState;
    this.imgUnConnect = imgUnConnect;
    this.layoutTitle = layoutTitle;
    this.layoutWifiName = layoutWifiName;
    this.layoutWifiPwd = layoutWifiPwd;
    this.txtHint = txtHint;
    this.txtResultDesc = txtResultDesc;
    this.txtSelectedWifi = txtSelectedWifi;
    this.txtUnConnectTip = txtUnConnectTip;
    this.txtWifiLoadingHint = txtWifiLoadingHint;
    this.txtWifiName = txtWifiName;
    this.txtWifiTip1 = txtWifiTip1;
    this.txtWifiTitle = txtWifiTitle;
    this.txtWifiTypeTip = txtWifiTypeTip;
    this.wifiLoading = wifiLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetDeviceWifiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and receives no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetDeviceWifiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. A parent, when given, only shapes the root's layout params, and
    // the optional add below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_set_device_wifi_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs in both inflate paths, so a layout lacking any required id fails here with the
    // same exception.
    return bind(root);
  }

  @NonNull
  public static ActivitySetDeviceWifiLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on break it names the first absent view. If the first
    // twenty-two lookups succeed and wifi_loading is missing, id is R.id.wifi_loading and the
    // message reports that resource name.
    missingId: {
      id = R.id.btn_next;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_result_confirm;
      AppCompatButton btnResultConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnResultConfirm == null) {
        break missingId;
      }

      id = R.id.btn_to_set;
      AppCompatButton btnToSet = ViewBindings.findChildViewById(rootView, id);
      if (btnToSet == null) {
        break missingId;
      }

      id = R.id.et_wifi_pwd;
      PasswordEditText etWifiPwd = ViewBindings.findChildViewById(rootView, id);
      if (etWifiPwd == null) {
        break missingId;
      }

      // The four Groups are looked up like any other view, because a Group is a View subclass with
      // its own id.
      id = R.id.group_result;
      Group groupResult = ViewBindings.findChildViewById(rootView, id);
      if (groupResult == null) {
        break missingId;
      }

      id = R.id.group_un_connect_wifi;
      Group groupUnConnectWifi = ViewBindings.findChildViewById(rootView, id);
      if (groupUnConnectWifi == null) {
        break missingId;
      }

      id = R.id.group_wifi_content;
      Group groupWifiContent = ViewBindings.findChildViewById(rootView, id);
      if (groupWifiContent == null) {
        break missingId;
      }

      id = R.id.group_wifi_loading;
      Group groupWifiLoading = ViewBindings.findChildViewById(rootView, id);
      if (groupWifiLoading == null) {
        break missingId;
      }

      id = R.id.img_result_state;
      AppCompatImageView imgResultState = ViewBindings.findChildViewById(rootView, id);
      if (imgResultState == null) {
        break missingId;
      }

      id = R.id.img_un_connect;
      AppCompatImageView imgUnConnect = ViewBindings.findChildViewById(rootView, id);
      if (imgUnConnect == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // Looked up as a plain View because it is the root of an included layout. It is then wrapped
      // by TitleBarLayoutBinding.bind before the later lookups run.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.layout_wifi_name;
      UILinearLayout layoutWifiName = ViewBindings.findChildViewById(rootView, id);
      if (layoutWifiName == null) {
        break missingId;
      }

      id = R.id.layout_wifi_pwd;
      UILinearLayout layoutWifiPwd = ViewBindings.findChildViewById(rootView, id);
      if (layoutWifiPwd == null) {
        break missingId;
      }

      id = R.id.txt_hint;
      TextView txtHint = ViewBindings.findChildViewById(rootView, id);
      if (txtHint == null) {
        break missingId;
      }

      id = R.id.txt_result_desc;
      TextView txtResultDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtResultDesc == null) {
        break missingId;
      }

      id = R.id.txt_selected_wifi;
      // Typed as BLTextView, so the view with this id must be of that class, or the assignment
      // fails with ClassCastException.
      BLTextView txtSelectedWifi = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectedWifi == null) {
        break missingId;
      }

      id = R.id.txt_un_connect_tip;
      TextView txtUnConnectTip = ViewBindings.findChildViewById(rootView, id);
      if (txtUnConnectTip == null) {
        break missingId;
      }

      id = R.id.txt_wifi_loading_hint;
      TextView txtWifiLoadingHint = ViewBindings.findChildViewById(rootView, id);
      if (txtWifiLoadingHint == null) {
        break missingId;
      }

      id = R.id.txt_wifi_name;
      TextView txtWifiName = ViewBindings.findChildViewById(rootView, id);
      if (txtWifiName == null) {
        break missingId;
      }

      id = R.id.txt_wifi_tip_1;
      TextView txtWifiTip1 = ViewBindings.findChildViewById(rootView, id);
      if (txtWifiTip1 == null) {
        break missingId;
      }

      id = R.id.txt_wifi_title;
      TextView txtWifiTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtWifiTitle == null) {
        break missingId;
      }

      id = R.id.txt_wifi_type_tip;
      TextView txtWifiTypeTip = ViewBindings.findChildViewById(rootView, id);
      if (txtWifiTypeTip == null) {
        break missingId;
      }

      id = R.id.wifi_loading;
      // The Lottie view is the last lookup, so its absence is reported only after all other
      // required views were found.
      LottieAnimationView wifiLoading = ViewBindings.findChildViewById(rootView, id);
      if (wifiLoading == null) {
        break missingId;
      }

      // Argument order follows the constructor. Neighbouring arguments of the same type, such as
      // the AppCompatButtons or TextViews, would still compile if swapped, so keep each matched to
      // its id.
      return new ActivitySetDeviceWifiLayoutBinding((ConstraintLayout) rootView, btnNext,
          btnResultConfirm, btnToSet, etWifiPwd, groupResult, groupUnConnectWifi, groupWifiContent,
          groupWifiLoading, imgResultState, imgUnConnect, binding_layoutTitle, layoutWifiName,
          layoutWifiPwd, txtHint, txtResultDesc, txtSelectedWifi, txtUnConnectTip,
          txtWifiLoadingHint, txtWifiName, txtWifiTip1, txtWifiTitle, txtWifiTypeTip, wifiLoading);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; this
    // line is reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
