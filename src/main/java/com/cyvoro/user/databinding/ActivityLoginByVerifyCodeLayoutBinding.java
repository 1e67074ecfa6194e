/*
 * Binds the activity_login_by_verify_code_layout tree, rooted in a ConstraintLayout, to an object
 * whose eight final fields hold its required child views. Both inflate overloads end in bind,
 * which checks each id in turn and throws, naming the first missing one. Several ids, such as
 * etPhoneNo, etVerifyCode and btn_get_verify_code, are shared with ActivityBindPhoneLayoutBinding.
 * This binding differs in requiring a ConstraintLayout root and views such as btn_submit and
 * txt_login_phone_hint.
 */
package com.cyvoro.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvoro.common.widget.CountdownView;
import com.cyvoro.common.widget.edit.ClearEditText;
import com.cyvoro.common.widget.layout.UIConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityLoginByVerifyCodeLayoutBinding implements ViewBinding {
  /**
   * Private; exposed through getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CountdownView btnGetVerifyCode;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final ClearEditText etPhoneNo;

  @NonNull
  public final AppCompatEditText etVerifyCode;

  @NonNull
  public final UIConstraintLayout layoutInputPhone;

  @NonNull
  public final UIConstraintLayout layoutInputVerifyCode;

  @NonNull
  public final TextView txt86;

  @NonNull
  public final TextView txtLoginPhoneHint;

  /**
   * Reached only from bind, so every argument has already been checked against null.
   */
  private ActivityLoginByVerifyCodeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CountdownView btnGetVerifyCode, @NonNull AppCompatButton btnSubmit,
      @NonNull ClearEditText etPhoneNo, @NonNull AppCompatEditText etVerifyCode,
      @NonNull UIConstraintLayout layoutInputPhone, @NonNull UIConstraintLayout layoutInputVerifyCode,
      @NonNull TextView txt86, @NonNull TextView txtLoginPhoneHint) {
    this.rootView = rootView;
    this.btnGetVerifyCode = btnGetVerifyCode;
    this.btnSubmit = btnSubmit;
    this.etPhoneNo = etPhoneNo;
    this.etVerifyCode = etVerifyCode;
    this.layoutInputPhone = layoutInputPhone;
    this.layoutInputVerifyCode = layoutInputVerifyCode;
    this.txt86 = txt86;
    this.txtLoginPhoneHint = txtLoginPhoneHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view passed to bind.
    return rootView;
  }

  @NonNull
  public static ActivityLoginByVerifyCodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginByVerifyCodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps inflate returning the new root rather than the parent. A true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_login_by_verify_code_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginByVerifyCodeLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups stop at the first failure, so with btn_get_verify_code and txt86 both absent, the
      // message names btn_get_verify_code.
      id = R.id.btn_get_verify_code;
      CountdownView btnGetVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (btnGetVerifyCode == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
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

      id = R.id.txt_login_phone_hint;
      TextView txtLoginPhoneHint = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginPhoneHint == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Binding the FrameLayout-rooted bind
      // phone tree would fail before this point anyway, since btn_submit is not among that
      // binding's ids.
      return new ActivityLoginByVerifyCodeLayoutBinding((ConstraintLayout) rootView,
          btnGetVerifyCode, btnSubmit, etPhoneNo, etVerifyCode, layoutInputPhone,
          layoutInputVerifyCode, txt86, txtLoginPhoneHint);
    }
    // Converts the failing numeric id into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals that a view this binding declares non-null is absent from the bound tree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
