/*
 * Binds the activity_first_setting_pwd_layout tree, rooted in a ConstraintLayout, to an object
 * whose eight final fields hold its required child views. Either inflate overload ends in bind.
 * bind looks up each view by id and throws, naming the first id not found, rather than returning a
 * partly filled binding. Fields never change after the private constructor runs.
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
import com.cyvoro.common.widget.edit.PasswordEditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityFirstSettingPwdLayoutBinding implements ViewBinding {
  /**
   * Private; exposed only through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  /**
   * Found under id et_password. It is a separate view from etPasswordConfirm, and nothing in this
   * binding relates their contents.
   */
  @NonNull
  public final PasswordEditText etPassword;

  @NonNull
  public final PasswordEditText etPasswordConfirm;

  @NonNull
  public final AppCompatImageView imgBack;

  /**
   * Also a ConstraintLayout, but found among the root's descendants by id layout_body, so it is a
   * different view from the root.
   */
  @NonNull
  public final ConstraintLayout layoutBody;

  @NonNull
  public final TextView txtPwdDesc;

  @NonNull
  public final TextView txtSettingPwdTitle;

  @NonNull
  public final UIAlphaTextView txtSkip;

  /**
   * Reached only from bind, after each argument has been checked against null.
   */
  private ActivityFirstSettingPwdLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull PasswordEditText etPassword,
      @NonNull PasswordEditText etPasswordConfirm, @NonNull AppCompatImageView imgBack,
      @NonNull ConstraintLayout layoutBody, @NonNull TextView txtPwdDesc,
      @NonNull TextView txtSettingPwdTitle, @NonNull UIAlphaTextView txtSkip) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etPassword = etPassword;
    this.etPasswordConfirm = etPasswordConfirm;
    this.imgBack = imgBack;
    this.layoutBody = layoutBody;
    this.txtPwdDesc = txtPwdDesc;
    this.txtSettingPwdTitle = txtSettingPwdTitle;
    this.txtSkip = txtSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirstSettingPwdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached, and the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirstSettingPwdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root rather than the parent. addView below
    // attaches it only on request, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_first_setting_pwd_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirstSettingPwdLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup is checked before the next one, so a missing btn_submit is reported even when
      // later views are absent too.
      id = R.id.btn_submit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_password;
      PasswordEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_password_confirm;
      PasswordEditText etPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.layout_body;
      ConstraintLayout layoutBody = ViewBindings.findChildViewById(rootView, id);
      if (layoutBody == null) {
        break missingId;
      }

      id = R.id.txt_pwd_desc;
      TextView txtPwdDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtPwdDesc == null) {
        break missingId;
      }

      id = R.id.txt_setting_pwd_title;
      TextView txtSettingPwdTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSettingPwdTitle == null) {
        break missingId;
      }

      id = R.id.txt_skip;
      UIAlphaTextView txtSkip = ViewBindings.findChildViewById(rootView, id);
      if (txtSkip == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type fails here with
      // ClassCastException.
      return new ActivityFirstSettingPwdLayoutBinding((ConstraintLayout) rootView, btnSubmit,
          etPassword, etPasswordConfirm, imgBack, layoutBody, txtPwdDesc, txtSettingPwdTitle,
          txtSkip);
    }
    // Converts the failing id into its resource name for the message of the exception thrown next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
