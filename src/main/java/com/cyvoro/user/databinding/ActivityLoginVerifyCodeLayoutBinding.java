/*
 * Binds the views of activity_login_verify_code_layout to typed final fields: a verify-code input,
 * a read-only phone number text, a back image and the shared privacy-agreement include. Inflation
 * goes through the inflate overloads into bind, or a caller runs bind on an existing tree. bind
 * checks each required ID in declaration order and builds the binding only when all of them are
 * present. Otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.cyvoro.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.CountdownView;
import com.cyvoro.common.widget.alpha.UIAlphaTextView;
import com.cyvoro.common.widget.layout.UIConstraintLayout;

import res.R;

public final class ActivityLoginVerifyCodeLayoutBinding implements ViewBinding {
  /**
   * Private root, reachable only through getRoot; it is the same view that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CountdownView btnGetVerifyCode;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final AppCompatEditText etVerifyCode;

  @NonNull
  public final AppCompatImageView imgBack;

  /**
   * A nested binding, not a view, created by LayoutPrivacyAgreementBinding.bind from the include's
   * root.
   */
  @NonNull
  public final LayoutPrivacyAgreementBinding includePrivacyAgreement;

  @NonNull
  public final ConstraintLayout layoutBody;

  @NonNull
  public final UIConstraintLayout layoutInputVerifyCode;

  @NonNull
  public final UIAlphaTextView txtLoginByAccount;

  @NonNull
  public final TextView txtLoginPhoneHint;

  @NonNull
  public final TextView txtLoginVerifyCodeDesc;

  @NonNull
  public final TextView txtPhoneNo;

  /**
   * Only bind calls this, after confirming every argument is non-null.
   */
  private ActivityLoginVerifyCodeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CountdownView btnGetVerifyCode, @NonNull AppCompatButton btnLogin,
      @NonNull AppCompatEditText etVerifyCode, @NonNull AppCompatImageView imgBack,
      @NonNull LayoutPrivacyAgreementBinding includePrivacyAgreement,
      @NonNull ConstraintLayout layoutBody, @NonNull UIConstraintLayout layoutInputVerifyCode,
      @NonNull UIAlphaTextView txtLoginByAccount, @NonNull TextView txtLoginPhoneHint,
      @NonNull TextView txtLoginVerifyCodeDesc, @NonNull TextView txtPhoneNo) {
    this.rootView = rootView;
    this.btnGetVerifyCode = btnGetVerifyCode;
    this.btnLogin = btnLogin;
    this.etVerifyCode = etVerifyCode;
    this.imgBack = imgBack;
    this.includePrivacyAgreement = includePrivacyAgreement;
    this.layoutBody = layoutBody;
    this.layoutInputVerifyCode = layoutInputVerifyCode;
    this.txtLoginByAccount = txtLoginByAccount;
    this.txtLoginPhoneHint = txtLoginPhoneHint;
    this.txtLoginVerifyCodeDesc = txtLoginVerifyCodeDesc;
    this.txtPhoneNo = txtPhoneNo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginVerifyCodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginVerifyCodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, then attaches by hand, so root is the layout itself and not the
    // parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_login_verify_code_layout, parent, false);
    // When attachToParent is true, parent must not be null, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginVerifyCodeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be reported by name.
    int id;
    // A lookup that returns null leaves this block through break, carrying that ID to the error
    // path below; the return inside runs only when all eleven children were found.
    missingId: {
      id = R.id.btn_get_verify_code;
      CountdownView btnGetVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (btnGetVerifyCode == null) {
        break missingId;
      }

      id = R.id.btn_login;
      AppCompatButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.etVerifyCode;
      AppCompatEditText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.includePrivacyAgreement;
      // Kept as a View and wrapped in its own binding right after the null check.
      View includePrivacyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (includePrivacyAgreement == null) {
        break missingId;
      }
      LayoutPrivacyAgreementBinding binding_includePrivacyAgreement = LayoutPrivacyAgreementBinding.bind(includePrivacyAgreement);

      id = R.id.layout_body;
      ConstraintLayout layoutBody = ViewBindings.findChildViewById(rootView, id);
      if (layoutBody == null) {
        break missingId;
      }

      id = R.id.layout_input_verify_code;
      UIConstraintLayout layoutInputVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputVerifyCode == null) {
        break missingId;
      }

      id = R.id.txt_login_by_account;
      UIAlphaTextView txtLoginByAccount = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginByAccount == null) {
        break missingId;
      }

      id = R.id.txt_login_phone_hint;
      TextView txtLoginPhoneHint = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginPhoneHint == null) {
        break missingId;
      }

      id = R.id.txt_login_verify_code_desc;
      TextView txtLoginVerifyCodeDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginVerifyCodeDesc == null) {
        break missingId;
      }

      id = R.id.txt_phone_no;
      TextView txtPhoneNo = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneNo == null) {
        break missingId;
      }

      // The argument order mirrors the constructor's parameters one for one.
      return new ActivityLoginVerifyCodeLayoutBinding((ConstraintLayout) rootView,
          btnGetVerifyCode, btnLogin, etVerifyCode, imgBack, binding_includePrivacyAgreement,
          layoutBody, layoutInputVerifyCode, txtLoginByAccount, txtLoginPhoneHint,
          txtLoginVerifyCodeDesc, txtPhoneNo);
    }
    // Resolves the failing ID to its resource name for the message; only the first absent view is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
