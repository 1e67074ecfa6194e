/*
 * Binds the views of the activity_login_layout resource to typed final fields, so callers reach
 * each widget without looking it up by ID themselves. Both inflate overloads build the view tree
 * and pass it to bind, and bind can also be called on a tree inflated elsewhere. bind looks up
 * every required child in a fixed order and stops at the first one that is absent, throwing with
 * that ID's resource name. Otherwise it passes every view it found to the private constructor. The
 * included privacy-agreement section is held not as a View but as its own
 * LayoutPrivacyAgreementBinding, built from the included root.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.CountdownView;
import com.cyvoro.common.widget.alpha.UIAlphaTextView;
import com.cyvoro.common.widget.edit.ClearEditText;
import com.cyvoro.common.widget.layout.UIConstraintLayout;

import res.R;

public final class ActivityLoginLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot; being final, getRoot returns the same
   * instance for the life of the binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CountdownView btnGetVerifyCode;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final ClearEditText etPhoneNo;

  @NonNull
  public final AppCompatEditText etVerifyCode;

  @NonNull
  public final Guideline guidelineBegin;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final AppCompatImageView imgLoginQq;

  @NonNull
  public final AppCompatImageView imgLoginWechat;

  /**
   * Unlike its sibling fields this holds a nested binding rather than a view; bind builds it from
   * the view found under includePrivacyAgreement.
   */
  @NonNull
  public final LayoutPrivacyAgreementBinding includePrivacyAgreement;

  @NonNull
  public final ConstraintLayout layoutBody;

  @NonNull
  public final UIConstraintLayout layoutInputPhone;

  @NonNull
  public final UIConstraintLayout layoutInputVerifyCode;

  @NonNull
  public final TextView txt86;

  @NonNull
  public final UIAlphaTextView txtLoginByAccount;

  @NonNull
  public final TextView txtLoginPhoneHint;

  @NonNull
  public final TextView txtLoginVerifyCodeDesc;

  @NonNull
  public final TextView txtOther;

  private ActivityLoginLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CountdownView btnGetVerifyCode, @NonNull AppCompatButton btnLogin,
      @NonNull ClearEditText etPhoneNo, @NonNull AppCompatEditText etVerifyCode,
      @NonNull Guideline guidelineBegin, @NonNull Guideline guidelineEnd,
      @NonNull AppCompatImageView imgArrow, @NonNull AppCompatImageView imgLoginQq,
      @NonNull AppCompatImageView imgLoginWechat,
      @NonNull LayoutPrivacyAgreementBinding includePrivacyAgreement,
      @NonNull ConstraintLayout layoutBody, @NonNull UIConstraintLayout layoutInputPhone,
      @NonNull UIConstraintLayout layoutInputVerifyCode, @NonNull TextView txt86,
      @NonNull UIAlphaTextView txtLoginByAccount, @NonNull TextView txtLoginPhoneHint,
      @NonNull TextView txtLoginVerifyCodeDesc, @NonNull TextView txtOther) {
    this.rootView = rootView;
    this.btnGetVerifyCode = btnGetVerifyCode;
    this.btnLogin = btnLogin;
    this.etPhoneNo = etPhoneNo;
    this.etVerifyCode = etVerifyCode;
    this.guidelineBegin = guidelineBegin;
    this.guidelineEnd = guidelineEnd;
    this.imgArrow = imgArrow;
    this.imgLoginQq = imgLoginQq;
    this.imgLoginWechat = imgLoginWechat;
    this.includePrivacyAgreement = includePrivacyAgreement;
    this.layoutBody = layoutBody;
    this.layoutInputPhone = layoutInputPhone;
    this.layoutInputVerifyCode = layoutInputVerifyCode;
    this.txt86 = txt86;
    this.txtLoginByAccount = txtLoginByAccount;
    this.txtLoginPhoneHint = txtLoginPhoneHint;
    this.txtLoginVerifyCodeDesc = txtLoginVerifyCodeDesc;
    this.txtOther = txtOther;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not turn the root element's layout_* attributes into
    // layout params, and the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params for the root.
    // Attachment is always false here and done explicitly below, so root stays the inflated layout
    // rather than the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.activity_login_layout, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts the root to ConstraintLayout, so the view passed in must be this layout's root; a root
   * of another class fails with ClassCastException only after all lookups succeed.
   */
  @NonNull
  public static ActivityLoginLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the failing ID, so
    // the code after the block can name it. Reaching the return inside means every lookup
    // succeeded. Only the first missing view is reported: if btn_login and txt_other were both
    // absent, the message names btn_login, because the search stops there.
    missingId: {
      id = R.id.btn_get_verify_code;
      // findChildViewById returns null when no child under rootView has the ID, and that null is
      // the only failure signal checked.
      CountdownView btnGetVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (btnGetVerifyCode == null) {
        break missingId;
      }

      id = R.id.btn_login;
      AppCompatButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.etPhoneNo;
      ClearEditText etPhoneNo = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNo == null) {
        break missingId;
      }

      id = R.id.etVerifyCode;
      AppCompatEditText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.guideline_begin;
      Guideline guidelineBegin = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBegin == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      AppCompatImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.img_login_qq;
      AppCompatImageView imgLoginQq = ViewBindings.findChildViewById(rootView, id);
      if (imgLoginQq == null) {
        break missingId;
      }

      id = R.id.img_login_wechat;
      AppCompatImageView imgLoginWechat = ViewBindings.findChildViewById(rootView, id);
      if (imgLoginWechat == null) {
        break missingId;
      }

      id = R.id.includePrivacyAgreement;
      // Fetched as a plain View because the root of the included layout is handed to the nested
      // binding rather than stored directly.
      View includePrivacyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (includePrivacyAgreement == null) {
        break missingId;
      }
      // Built only after the null check, so the nested bind never receives null; any check it
      // makes of its own children happens inside that call.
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

      id = R.id.layout_input_verify_code;
      UIConstraintLayout layoutInputVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputVerifyCode == null) {
        break missingId;
      }

      id = R.id.txt86;
      TextView txt86 = ViewBindings.findChildViewById(rootView, id);
      if (txt86 == null) {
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

      id = R.id.txt_other;
      TextView txtOther = ViewBindings.findChildViewById(rootView, id);
      if (txtOther == null) {
        break missingId;
      }

      // All eighteen children are non-null here, and the argument order must match the
      // constructor's parameters, since several share a type and a swap would still compile.
      return new ActivityLoginLayoutBinding((ConstraintLayout) rootView, btnGetVerifyCode,
          btnLogin, etPhoneNo, etVerifyCode, guidelineBegin, guidelineEnd, imgArrow, imgLoginQq,
          imgLoginWechat, binding_includePrivacyAgreement, layoutBody, layoutInputPhone,
          layoutInputVerifyCode, txt86, txtLoginByAccount, txtLoginPhoneHint, txtLoginVerifyCodeDesc,
          txtOther);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // names the XML id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that lacks a view this binding requires; no partly filled binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
