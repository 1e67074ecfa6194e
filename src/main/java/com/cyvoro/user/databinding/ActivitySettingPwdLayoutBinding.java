/*
 * Binds the views of activity_setting_pwd_layout to typed final fields: phone, verify-code and
 * password inputs, a submit button, back and arrow images, and the shared privacy-agreement
 * include. The inflate overloads create the tree and hand it to bind, and bind can also run on a
 * tree made elsewhere. bind looks up each required ID in declaration order. The first one missing
 * ends the search with a NullPointerException naming that ID; when all are found it builds the
 * binding through the private constructor.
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
import com.cyvoro.common.widget.edit.ClearEditText;
import com.cyvoro.common.widget.edit.PasswordEditText;
import com.cyvoro.common.widget.layout.UIConstraintLayout;

import res.R;

public final class ActivitySettingPwdLayoutBinding implements ViewBinding {
  /**
   * Root view, given out only by getRoot and fixed for the life of the binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CountdownView btnGetVerifyCode;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final PasswordEditText etPassword;

  @NonNull
  public final ClearEditText etPhoneNo;

  @NonNull
  public final AppCompatEditText etVerifyCode;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final AppCompatImageView imgBack;

  /**
   * Holds a binding for the included privacy-agreement layout, not a View; bind creates it from
   * the include's root.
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
  public final UIAlphaTextView txtLoginByPhoneCode;

  @NonNull
  public final TextView txtPwdDesc;

  @NonNull
  public final TextView txtSettingPwdTitle;

  /**
   * Reachable only from bind, which passes it nothing but non-null references, so the fields can
   * be read without null checks.
   */
  private ActivitySettingPwdLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CountdownView btnGetVerifyCode, @NonNull AppCompatButton btnSubmit,
      @NonNull PasswordEditText etPassword, @NonNull ClearEditText etPhoneNo,
      @NonNull AppCompatEditText etVerifyCode, @NonNull AppCompatImageView imgArrow,
      @NonNull AppCompatImageView imgBack,
      @NonNull LayoutPrivacyAgreementBinding includePrivacyAgreement,
      @NonNull ConstraintLayout layoutBody, @NonNull UIConstraintLayout layoutInputPhone,
      @NonNull UIConstraintLayout layoutInputVerifyCode, @NonNull TextView txt86,
      @NonNull UIAlphaTextView txtLoginByPhoneCode, @NonNull TextView txtPwdDesc,
      @NonNull TextView txtSettingPwdTitle) {
    this.rootView = rootView;
    this.btnGetVerifyCode = btnGetVerifyCode;
    this.btnSubmit = btnSubmit;
    this.etPassword = etPassword;
    this.etPhoneNo = etPhoneNo;
    this.etVerifyCode = etVerifyCode;
    this.imgArrow = imgArrow;
    this.imgBack = imgBack;
    this.includePrivacyAgreement = includePrivacyAgreement;
    this.layoutBody = layoutBody;
    this.layoutInputPhone = layoutInputPhone;
    this.layoutInputVerifyCode = layoutInputVerifyCode;
    this.txt86 = txt86;
    this.txtLoginByPhoneCode = txtLoginByPhoneCode;
    this.txtPwdDesc = txtPwdDesc;
    this.txtSettingPwdTitle = txtSettingPwdTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingPwdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the root's layout_* attributes are not applied as params, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingPwdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is this layout's root; with a parent
    // given it still supplies matching layout params.
    View root = inflater.inflate(R.layout.activity_setting_pwd_layout, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The given view must be this layout's ConstraintLayout root, or the cast at the end throws
   * ClassCastException.
   */
  @NonNull
  public static ActivitySettingPwdLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks here with id holding the failing ID; falling through to the
    // return means all fifteen children exist.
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

      id = R.id.et_password;
      // The password field is a PasswordEditText, so the view with this ID must be of that class
      // or a subclass.
      PasswordEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_phone_no;
      // The phone field uses the ID et_phone_no here, not etPhoneNo as in the login binding, so
      // each layout must declare its own ID spelling.
      ClearEditText etPhoneNo = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNo == null) {
        break missingId;
      }

      // The verify-code ID, by contrast, is etVerifyCode in all three layouts.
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

      id = R.id.includePrivacyAgreement;
      // Fetched as a plain View so the include's root can be wrapped in its own binding.
      View includePrivacyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (includePrivacyAgreement == null) {
        break missingId;
      }
      // Created only once the include is known to be present; any lookups it makes inside the
      // include happen during this call.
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

      id = R.id.txt_login_by_phone_code;
      UIAlphaTextView txtLoginByPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginByPhoneCode == null) {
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

      // The constructor arguments follow the field order exactly, which matters because several
      // share a type.
      return new ActivitySettingPwdLayoutBinding((ConstraintLayout) rootView, btnGetVerifyCode,
          btnSubmit, etPassword, etPhoneNo, etVerifyCode, imgArrow, imgBack,
          binding_includePrivacyAgreement, layoutBody, layoutInputPhone, layoutInputVerifyCode,
          txt86, txtLoginByPhoneCode, txtPwdDesc, txtSettingPwdTitle);
    }
    // Converts the failing ID to its resource entry name, so the exception names the view the
    // layout lacks; later IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
