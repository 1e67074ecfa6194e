/*
 * Binds the activity_login_by_pwd_layout tree, rooted in a ConstraintLayout, to an object with
 * thirteen final fields. Twelve of these are child views and one is a nested
 * LayoutPrivacyAgreementBinding for the included privacy agreement section. Both inflate overloads
 * finish in bind. bind resolves the views by id in a fixed order and hands the include's view to
 * LayoutPrivacyAgreementBinding.bind. It then either constructs this binding or throws, naming the
 * first absent id. All fields are final, so they keep referring to what was found at bind time.
 */
package com.cyvoro.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvoro.common.widget.alpha.UIAlphaTextView;
import com.cyvoro.common.widget.edit.ClearEditText;
import com.cyvoro.common.widget.edit.PasswordEditText;
import com.cyvoro.common.widget.layout.UIConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityLoginByPwdLayoutBinding implements ViewBinding {
  /**
   * Private; callers get it through getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final PasswordEditText etPassword;

  @NonNull
  public final ClearEditText etPhoneNo;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final AppCompatImageView imgBack;

  /**
   * Unlike the other fields, this holds a binding rather than a view. It is built from the view
   * found under id includePrivacyAgreement, and the views inside the include are reached through
   * it.
   */
  @NonNull
  public final LayoutPrivacyAgreementBinding includePrivacyAgreement;

  @NonNull
  public final ConstraintLayout layoutBody;

  @NonNull
  public final UIConstraintLayout layoutInputPhone;

  @NonNull
  public final TextView txt86;

  @NonNull
  public final UIAlphaTextView txtForgetPwd;

  @NonNull
  public final UIAlphaTextView txtLoginByPhoneCode;

  @NonNull
  public final TextView txtLoginPwdDesc;

  @NonNull
  public final TextView txtLoginPwdHint;

  /**
   * Private, so every instance has passed the null checks in bind first.
   */
  private ActivityLoginByPwdLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnLogin, @NonNull PasswordEditText etPassword,
      @NonNull ClearEditText etPhoneNo, @NonNull AppCompatImageView imgArrow,
      @NonNull AppCompatImageView imgBack,
      @NonNull LayoutPrivacyAgreementBinding includePrivacyAgreement,
      @NonNull ConstraintLayout layoutBody, @NonNull UIConstraintLayout layoutInputPhone,
      @NonNull TextView txt86, @NonNull UIAlphaTextView txtForgetPwd,
      @NonNull UIAlphaTextView txtLoginByPhoneCode, @NonNull TextView txtLoginPwdDesc,
      @NonNull TextView txtLoginPwdHint) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etPassword = etPassword;
    this.etPhoneNo = etPhoneNo;
    this.imgArrow = imgArrow;
    this.imgBack = imgBack;
    this.includePrivacyAgreement = includePrivacyAgreement;
    this.layoutBody = layoutBody;
    this.layoutInputPhone = layoutInputPhone;
    this.txt86 = txt86;
    this.txtForgetPwd = txtForgetPwd;
    this.txtLoginByPhoneCode = txtLoginByPhoneCode;
    this.txtLoginPwdDesc = txtLoginPwdDesc;
    this.txtLoginPwdHint = txtLoginPwdHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view passed to bind.
    return rootView;
  }

  @NonNull
  public static ActivityLoginByPwdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginByPwdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false so that bind receives the inflated root, not the parent. When
    // attachToParent is true, the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_login_by_pwd_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginByPwdLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters for reporting: if btn_login and txt_forget_pwd are both missing, only
      // btn_login is named.
      id = R.id.btn_login;
      AppCompatButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.et_password;
      PasswordEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPhoneNo;
      ClearEditText etPhoneNo = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNo == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      AppCompatImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.includePrivacyAgreement;
      // The include is looked up as a plain View, because only its presence is checked here. Its
      // type and its own children are left to the nested bind.
      View includePrivacyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (includePrivacyAgreement == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception from the nested bind leaves this
      // method at once, before layout_body and the later ids are checked.
      LayoutPrivacyAgreementBinding binding_includePrivacyAgreement = LayoutPrivacyAgreementBinding.bind(includePrivacyAgreement);

      id = R.id.layout_body;
      ConstraintLayout layoutBody = ViewBindings.findChildViewById(rootView, id);
      if (layoutBody == null) {
        break missingId;
      }

      id = R.id.layout_input_phone;
      UIConstraintLayout layoutInputPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputPhone == null) {
        break missingId;
      }

      id = R.id.txt86;
      TextView txt86 = ViewBindings.findChildViewById(rootView, id);
      if (txt86 == null) {
        break missingId;
      }

      id = R.id.txt_forget_pwd;
      UIAlphaTextView txtForgetPwd = ViewBindings.findChildViewById(rootView, id);
      if (txtForgetPwd == null) {
        break missingId;
      }

      id = R.id.txt_login_by_phone_code;
      UIAlphaTextView txtLoginByPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginByPhoneCode == null) {
        break missingId;
      }

      id = R.id.txt_login_pwd_desc;
      TextView txtLoginPwdDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginPwdDesc == null) {
        break missingId;
      }

      id = R.id.txt_login_pwd_hint;
      TextView txtLoginPwdHint = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginPwdHint == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; another root type fails here
      // with ClassCastException.
      return new ActivityLoginByPwdLayoutBinding((ConstraintLayout) rootView, btnLogin, etPassword,
          etPhoneNo, imgArrow, imgBack, binding_includePrivacyAgreement, layoutBody, layoutInputPhone,
          txt86, txtForgetPwd, txtLoginByPhoneCode, txtLoginPwdDesc, txtLoginPwdHint);
    }
    // Turns the last id that failed in this method into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only ids checked in this method reach this message. Anything thrown by the nested bind
    // passes through without being caught here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
