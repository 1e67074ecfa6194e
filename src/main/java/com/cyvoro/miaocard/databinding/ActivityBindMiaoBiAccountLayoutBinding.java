/*
 * Binds the activity_bind_miao_bi_account_layout resource to final fields: three ClearEditText
 * inputs, their UILinearLayout containers, a prompt area made of an image and three texts, a logo,
 * an authorize button and a nested title bar binding. Every path to an instance goes through bind,
 * which finds all fifteen children under the root before the private constructor runs. inflate
 * only creates the view tree, optionally attaches it, and then delegates to bind. getRoot exposes
 * the ConstraintLayout root with its concrete type.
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
import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;
import com.noober.background.view.BLImageView;

public final class ActivityBindMiaoBiAccountLayoutBinding implements ViewBinding {
  /**
   * The root stays private; callers use getRoot, whose return type is narrowed from View to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAuthorize;

  @NonNull
  public final ClearEditText etSchoolName;

  @NonNull
  public final ClearEditText etStudentId;

  @NonNull
  public final ClearEditText etUserName;

  @NonNull
  public final BLImageView imgAuthorizePrompt;

  @NonNull
  public final AppCompatImageView imgZxhxLogo;

  /**
   * Also a ConstraintLayout, but a child found by id, distinct from the root held in rootView.
   */
  @NonNull
  public final ConstraintLayout layoutAuthorizePrompt;

  /**
   * A UIConstraintLayout rather than a plain ConstraintLayout. The view found under
   * layout_input_rect must be of this type, or the assignment in bind fails.
   */
  @NonNull
  public final UIConstraintLayout layoutInputRect;

  @NonNull
  public final UILinearLayout layoutInputSchoolName;

  @NonNull
  public final UILinearLayout layoutInputStudentId;

  @NonNull
  public final UILinearLayout layoutInputUserName;

  /**
   * Nested binding for the included title layout, built from the View found under layout_title.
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
   * Only bind calls this, and only once all fifteen lookups are non-null, so none of the fields is
   * ever null.
   */
  private ActivityBindMiaoBiAccountLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAuthorize, @NonNull ClearEditText etSchoolName,
      @NonNull ClearEditText etStudentId, @NonNull ClearEditText etUserName,
      @NonNull BLImageView imgAuthorizePrompt, @NonNull AppCompatImageView imgZxhxLogo,
      @NonNull ConstraintLayout layoutAuthorizePrompt,
      @NonNull UIConstraintLayout layoutInputRect,
      @NonNull UILinearLayout layoutInputSchoolName,
      @NonNull UILinearLayout layoutInputStudentId,
      @NonNull UILinearLayout layoutInputUserName, @NonNull TitleBarLayoutBinding layoutTitle,
      @NonNull TextView txtAuthorizePrompt1, @NonNull TextView txtAuthorizePrompt2,
      @NonNull TextView txtAuthorizePrompt3) {
    this.rootView = rootView;
    this.btnAuthorize = btnAuthorize;
    this.etSchoolName = etSchoolName;
    this.etStudentId = etStudentId;
    this.etUserName = etUserName;
    this.imgAuthorizePrompt = imgAuthorizePrompt;
    this.imgZxhxLogo = imgZxhxLogo;
    this.layoutAuthorizePrompt = layoutAuthorizePrompt;
    this.layoutInputRect = layoutInputRect;
    this.layoutInputSchoolName = layoutInputSchoolName;
    this.layoutInputStudentId = layoutInputStudentId;
    this.layoutInputUserName = layoutInputUserName;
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
  public static ActivityBindMiaoBiAccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result carries no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindMiaoBiAccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout's root instead of the parent; the parent,
    // when given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_bind_miao_bi_account_layout, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindMiaoBiAccountLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by resource name.
    int id;
    // The lookups run in field order and stop at the first miss. If et_student_id is missing, for
    // example, et_user_name and everything after it are never checked, and only et_student_id is
    // reported, even when later views are also absent.
    missingId: {
      id = R.id.btn_authorize;
      // findChildViewById is generic, so the declared type fixes the cast. A view of another type
      // under btn_authorize throws ClassCastException rather than leading to the null branch.
      AppCompatButton btnAuthorize = ViewBindings.findChildViewById(rootView, id);
      if (btnAuthorize == null) {
        break missingId;
      }

      id = R.id.et_school_name;
      ClearEditText etSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (etSchoolName == null) {
        break missingId;
      }

      id = R.id.et_student_id;
      ClearEditText etStudentId = ViewBindings.findChildViewById(rootView, id);
      if (etStudentId == null) {
        break missingId;
      }

      id = R.id.et_user_name;
      ClearEditText etUserName = ViewBindings.findChildViewById(rootView, id);
      if (etUserName == null) {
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

      id = R.id.layout_input_rect;
      UIConstraintLayout layoutInputRect = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputRect == null) {
        break missingId;
      }

      id = R.id.layout_input_school_name;
      UILinearLayout layoutInputSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputSchoolName == null) {
        break missingId;
      }

      id = R.id.layout_input_student_id;
      UILinearLayout layoutInputStudentId = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputStudentId == null) {
        break missingId;
      }

      id = R.id.layout_input_user_name;
      UILinearLayout layoutInputUserName = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputUserName == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // Fetched as a plain View because the id belongs to an included layout, which gets its own
      // binding below.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // id is not changed by this nested bind, so a later miss is still reported under the next id
      // assigned.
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

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ActivityBindMiaoBiAccountLayoutBinding((ConstraintLayout) rootView, btnAuthorize,
          etSchoolName, etStudentId, etUserName, imgAuthorizePrompt, imgZxhxLogo,
          layoutAuthorizePrompt, layoutInputRect, layoutInputSchoolName, layoutInputStudentId,
          layoutInputUserName, binding_layoutTitle, txtAuthorizePrompt1, txtAuthorizePrompt2,
          txtAuthorizePrompt3);
    }
    // Only reached after a break; id holds the child that was not found. getResourceName turns it
    // into a package:type/entry string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
