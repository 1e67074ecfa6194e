/*
 * Holds typed references to the views of the activity_teenager_forget_pwd layout. inflate builds
 * that layout and passes its root to bind, and bind also accepts an already built hierarchy. bind
 * looks up twelve child views by id in a fixed order and stops at the first one that is absent,
 * reporting its resource name in a NullPointerException. When all twelve are present, they go with
 * the root to the private constructor and stay fixed for the life of the binding.
 */
package com.cyvoro.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvoro.common.widget.CountdownView;
import com.cyvoro.common.widget.edit.ClearEditText;
import com.cyvoro.common.widget.layout.UIConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTeenagerForgetPwdBinding implements ViewBinding {
  /**
   * Cast to ConstraintLayout in bind, so the layout's top-level element must be that class or a
   * subclass.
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
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final UIConstraintLayout layoutInputPhone;

  @NonNull
  public final UIConstraintLayout layoutInputVerifyCode;

  @NonNull
  public final TextView teenagerPwdTip;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final TextView txt86;

  /**
   * Private; bind is the only caller and passes only views it has confirmed are non-null.
   */
  private ActivityTeenagerForgetPwdBinding(@NonNull ConstraintLayout rootView,
      @NonNull CountdownView btnGetVerifyCode, @NonNull AppCompatButton btnSubmit,
      @NonNull ClearEditText etPhoneNo, @NonNull AppCompatEditText etVerifyCode,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatImageView imgArrow,
      @NonNull AppCompatImageView imgBack, @NonNull UIConstraintLayout layoutInputPhone,
      @NonNull UIConstraintLayout layoutInputVerifyCode, @NonNull TextView teenagerPwdTip,
      @NonNull AppCompatTextView textView, @NonNull TextView txt86) {
    this.rootView = rootView;
    this.btnGetVerifyCode = btnGetVerifyCode;
    this.btnSubmit = btnSubmit;
    this.etPhoneNo = etPhoneNo;
    this.etVerifyCode = etVerifyCode;
    this.imageView = imageView;
    this.imgArrow = imgArrow;
    this.imgBack = imgBack;
    this.layoutInputPhone = layoutInputPhone;
    this.layoutInputVerifyCode = layoutInputVerifyCode;
    this.teenagerPwdTip = teenagerPwdTip;
    this.textView = textView;
    this.txt86 = txt86;
  }

  /**
   * Gives back the root stored at construction rather than inflating again.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root is neither attached nor given layout parameters from a container.
   */
  @NonNull
  public static ActivityTeenagerForgetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root itself; when attachToParent is true it is added with
   * addView, which requires a non-null parent. Any missing id then fails inside bind before the
   * binding is returned.
   */
  @NonNull
  public static ActivityTeenagerForgetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_teenager_forget_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeenagerForgetPwdBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Records each id before its lookup, so after a break id is the one that failed. If
    // etVerifyCode is missing, the three lookups before it succeed and id is left as
    // R.id.etVerifyCode.
    missingId: {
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

      id = R.id.et_phone_no;
      ClearEditText etPhoneNo = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNo == null) {
        break missingId;
      }

      id = R.id.etVerifyCode;
      AppCompatEditText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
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

      id = R.id.teenager_pwd_tip;
      TextView teenagerPwdTip = ViewBindings.findChildViewById(rootView, id);
      if (teenagerPwdTip == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.txt86;
      TextView txt86 = ViewBindings.findChildViewById(rootView, id);
      if (txt86 == null) {
        break missingId;
      }

      // Runs only when all twelve lookups found a view. The root must be a ConstraintLayout,
      // otherwise ClassCastException is thrown at this point.
      return new ActivityTeenagerForgetPwdBinding((ConstraintLayout) rootView, btnGetVerifyCode,
          btnSubmit, etPhoneNo, etVerifyCode, imageView, imgArrow, imgBack, layoutInputPhone,
          layoutInputVerifyCode, teenagerPwdTip, textView, txt86);
    }
    // Reached only through a break. Converts the failed id into its full resource name, ending in
    // id/etVerifyCode in the example above, so the exception shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
