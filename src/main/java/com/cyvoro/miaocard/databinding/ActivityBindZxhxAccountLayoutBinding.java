/*
 * Binds the activity_bind_zxhx_account_layout resource to final fields: an account input, a
 * PasswordEditText, their UILinearLayout containers, a prompt area, a logo, an authorize button
 * and a nested title bar binding. Both inflate methods delegate to bind, which resolves all
 * thirteen children by id and builds the binding only when none of them is missing. getRoot
 * returns the ConstraintLayout root.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.edit.ClearEditText;
import com.cyvoro.common.widget.edit.PasswordEditText;
import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;
import com.noober.background.view.BLImageView;

public final class ActivityBindZxhxAccountLayoutBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAuthorize;

  @NonNull
  public final ClearEditText etAccount;

  /**
   * Declared as PasswordEditText, so the view under et_pwd must be of that type or bind fails at
   * the assignment.
   */
  @NonNull
  public final PasswordEditText etPwd;

  @NonNull
  public final BLImageView imgAuthorizePrompt;

  @NonNull
  public final AppCompatImageView imgZxhxLogo;

  @NonNull
  public final ConstraintLayout layoutAuthorizePrompt;

  @NonNull
  public final UILinearLayout layoutInputAccount;

  @NonNull
  public final UILinearLayout layoutInputPwd;

  /**
   * A UIConstraintLayout child, separate from the ConstraintLayout root.
   */
  @NonNull
  public final UIConstraintLayout layoutInputRect;

  /**
   * Binding for the included title layout, not the raw View found under layout_title.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final TextView txtAuthorizePrompt1;

  @NonNull
  public final TextView txtAuthorizePrompt2;

  @NonNull
  public final TextView txtAuthorizePrompt3;

  /**
   * Reachable only from bind, after every child lookup has returned a view, which keeps each field
   * non-null.
   */
  private ActivityBindZxhxAccountLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAuthorize, @NonNull ClearEditText etAccount,
      @NonNull PasswordEditText etPwd, @NonNull BLImageView imgAuthorizePrompt,
      @NonNull AppCompatImageView imgZxhxLogo, @NonNull ConstraintLayout layoutAuthorizePrompt,
      @NonNull UILinearLayout layoutInputAccount, @NonNull UILinearLayout layoutInputPwd,
      @NonNull UIConstraintLayout layoutInputRect, @NonNull TitleBarLayoutBinding layoutTitle,
      @NonNull TextView txtAuthorizePrompt1, @NonNull TextView txtAuthorizePrompt2,
      @NonNull TextView txtAuthorizePrompt3) {
    this.rootView = rootView;
    this.btnAuthorize = btnAuthorize;
    this.etAccount = etAccount;
    this.etPwd = etPwd;
    this.imgAuthorizePrompt = imgAuthorizePrompt;
    this.imgZxhxLogo = imgZxhxLogo;
    this.layoutAuthorizePrompt = layoutAuthorizePrompt;
    this.layoutInputAccount = layoutInputAccount;
    this.layoutInputPwd = layoutInputPwd;
    this.layoutInputRect = layoutInputRect;
    this.layoutTitle = layoutTitle;
    this.txtAuthorizePrompt1 = txtAuthorizePrompt1;
    this.txtAuthorizePrompt2 = txtAuthorizePrompt2;
    this.txtAuthorizePrompt3 = txtAuthorizePrompt3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindZxhxAccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is left detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindZxhxAccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false, so the returned View is the layout root; attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.activity_bind_zxhx_account_layout, parent, false);
    // Requires a non-null parent when true, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindZxhxAccountLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by resource name.
    int id;
    // On any miss, the break leaves this block, skips the return and falls through to the throw.
    // id then holds the missing child, for example et_pwd when et_account was found but et_pwd was
    // not.
    missingId: {
      id = R.id.btn_authorize;
      // Returns null when nothing below rootView has this id. A view of a different type makes the
      // generic cast throw ClassCastException.
      AppCompatButton btnAuthorize = ViewBindings.findChildViewById(rootView, id);
      if (btnAuthorize == null) {
        break missingId;
      }

      id = R.id.et_account;
      ClearEditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      PasswordEditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.img_authorize_prompt;
      BLImageView imgAuthorizePrompt = ViewBindings.findChildViewById(rootView, id);
      if (imgAuthorizePrompt == null) {
        break missingId;
      }

      id = R.id.img_zxhx_logo;
      AppCompatImageView imgZxhxLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgZxhxLogo == null) {
        break missingId;
      }

      id = R.id.layout_authorize_prompt;
      ConstraintLayout layoutAuthorizePrompt = ViewBindings.findChildViewById(rootView, id);
      if (layoutAuthorizePrompt == null) {
        break missingId;
      }

      id = R.id.layout_input_account;
      UILinearLayout layoutInputAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputAccount == null) {
        break missingId;
      }

      id = R.id.layout_input_pwd;
      UILinearLayout layoutInputPwd = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputPwd == null) {
        break missingId;
      }

      id = R.id.layout_input_rect;
      UIConstraintLayout layoutInputRect = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputRect == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // Located as a plain View and then passed to TitleBarLayoutBinding.bind, because this id
      // marks an included layout.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.txt_authorize_prompt_1;
      TextView txtAuthorizePrompt1 = ViewBindings.findChildViewById(rootView, id);
      if (txtAuthorizePrompt1 == null) {
        break missingId;
      }

      id = R.id.txt_authorize_prompt_2;
      TextView txtAuthorizePrompt2 = ViewBindings.findChildViewById(rootView, id);
      if (txtAuthorizePrompt2 == null) {
        break missingId;
      }

      id = R.id.txt_authorize_prompt_3;
      TextView txtAuthorizePrompt3 = ViewBindings.findChildViewById(rootView, id);
      if (txtAuthorizePrompt3 == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so a layout whose root is another type throws here.
      return new ActivityBindZxhxAccountLayoutBinding((ConstraintLayout) rootView, btnAuthorize,
          etAccount, etPwd, imgAuthorizePrompt, imgZxhxLogo, layoutAuthorizePrompt,
          layoutInputAccount, layoutInputPwd, layoutInputRect, binding_layoutTitle,
          txtAuthorizePrompt1, txtAuthorizePrompt2, txtAuthorizePrompt3);
    }
    // Maps the failed id to its package:type/entry name, so the exception identifies the child by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
