/*
 * Wraps the inflated activity_bind_phone_layout tree, whose root is a FrameLayout, in an object
 * with twelve final fields, one per required child view, so callers reach those views without
 * repeated lookups. Both inflate overloads end in bind. bind resolves every child by id in a fixed
 * order. It then either builds the binding through the private constructor or throws, naming the
 * first id it could not find. Nothing is reassigned after construction, so each field keeps the
 * view found at bind time for the life of the object.
 */
package com.cyvoro.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvoro.common.widget.CountdownView;
import com.cyvoro.common.widget.edit.ClearEditText;
import com.cyvoro.common.widget.layout.UIConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityBindPhoneLayoutBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as FrameLayout rather
   * than as a plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CountdownView btnGetVerifyCode;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final ClearEditText etPhoneNo;

  @NonNull
  public final AppCompatEditText etVerifyCode;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final ConstraintLayout layoutBody;

  @NonNull
  public final UIConstraintLayout layoutInputPhone;

  @NonNull
  public final UIConstraintLayout layoutInputVerifyCode;

  @NonNull
  public final TextView txt86;

  @NonNull
  public final TextView txtBindPhoneDesc;

  @NonNull
  public final TextView txtBindPhoneHint;

  /**
   * Private so that instances come only from bind, which has already checked every argument
   * against null. The constructor itself checks nothing.
   */
  private ActivityBindPhoneLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull CountdownView btnGetVerifyCode, @NonNull AppCompatButton btnLogin,
      @NonNull ClearEditText etPhoneNo, @NonNull AppCompatEditText etVerifyCode,
      @NonNull AppCompatImageView imgArrow, @NonNull AppCompatImageView imgBack,
      @NonNull ConstraintLayout layoutBody, @NonNull UIConstraintLayout layoutInputPhone,
      @NonNull UIConstraintLayout layoutInputVerifyCode, @NonNull TextView txt86,
      @NonNull TextView txtBindPhoneDesc, @NonNull TextView txtBindPhoneHint) {
    this.rootView = rootView;
    this.btnGetVerifyCode = btnGetVerifyCode;
    this.btnLogin = btnLogin;
    this.etPhoneNo = etPhoneNo;
    this.etVerifyCode = etVerifyCode;
    this.imgArrow = imgArrow;
    this.imgBack = imgBack;
    this.layoutBody = layoutBody;
    this.layoutInputPhone = layoutInputPhone;
    this.layoutInputVerifyCode = layoutInputVerifyCode;
    this.txt86 = txt86;
    this.txtBindPhoneDesc = txtBindPhoneDesc;
    this.txtBindPhoneHint = txtBindPhoneHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view that was passed to bind, which is the view to hand to setContentView
    // or to add to a parent.
    return rootView;
  }

  @NonNull
  public static ActivityBindPhoneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the returned root is detached and the
    // caller must place it in a window or view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPhoneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here, so inflate returns the new root itself rather than the
    // parent, which is what bind needs. The parent, when given, still serves as the source of
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_bind_phone_layout, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    // A null parent with true ends in a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPhoneLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in this order, and the first failure stops the search. For example, with both
    // btn_login and txt86 absent, the message names btn_login. findChildViewById searches the
    // descendants of rootView.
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

      id = R.id.txt_bind_phone_desc;
      TextView txtBindPhoneDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtBindPhoneDesc == null) {
        break missingId;
      }

      id = R.id.txt_bind_phone_hint;
      TextView txtBindPhoneHint = ViewBindings.findChildViewById(rootView, id);
      if (txtBindPhoneHint == null) {
        break missingId;
      }

      // The cast requires the bound root to be a FrameLayout. Any other root type raises
      // ClassCastException here, and only after every lookup has succeeded.
      return new ActivityBindPhoneLayoutBinding((FrameLayout) rootView, btnGetVerifyCode, btnLogin,
          etPhoneNo, etVerifyCode, imgArrow, imgBack, layoutBody, layoutInputPhone,
          layoutInputVerifyCode, txt86, txtBindPhoneDesc, txtBindPhoneHint);
    }
    // Turns the numeric id left in id into its full resource name, so the message shows a readable
    // package, type and entry name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown when the bound tree lacks any view that this binding exposes as non-null. No partly
    // filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
