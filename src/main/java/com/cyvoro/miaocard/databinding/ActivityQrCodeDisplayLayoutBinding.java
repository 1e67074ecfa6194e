/*
 * Binds the QR code display screen: an operate button, a type icon and label, an included title
 * bar, and four text views for the result. inflate builds the tree from
 * R.layout.activity_qr_code_display_layout and passes the root to bind. bind checks each of the
 * eight ids in turn and wraps the title bar's view in a TitleBarLayoutBinding. It then builds the
 * object through the private constructor, or throws a NullPointerException naming the first
 * missing id.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityQrCodeDisplayLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnOperate;

  @NonNull
  public final AppCompatImageView imgQrType;

  /**
   * Nested binding for the included title bar, not the bar's root view itself.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final TextView txtQrCodeFormat;

  @NonNull
  public final AppCompatTextView txtQrType;

  @NonNull
  public final TextView txtResultContent;

  @NonNull
  public final TextView txtResultType;

  @NonNull
  public final TextView txtResultTypeTitle;

  /**
   * Private; bind is the only caller, and it passes values already checked for null.
   */
  private ActivityQrCodeDisplayLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnOperate, @NonNull AppCompatImageView imgQrType,
      @NonNull TitleBarLayoutBinding layoutTitle, @NonNull TextView txtQrCodeFormat,
      @NonNull AppCompatTextView txtQrType, @NonNull TextView txtResultContent,
      @NonNull TextView txtResultType, @NonNull TextView txtResultTypeTitle) {
    this.rootView = rootView;
    this.btnOperate = btnOperate;
    this.imgQrType = imgQrType;
    this.layoutTitle = layoutTitle;
    this.txtQrCodeFormat = txtQrCodeFormat;
    this.txtQrType = txtQrType;
    this.txtResultContent = txtResultContent;
    this.txtResultType = txtResultType;
    this.txtResultTypeTitle = txtResultTypeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrCodeDisplayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is created without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrCodeDisplayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so addView below is the only place the view is attached. addView
    // runs only when attachToParent is true and fails with a NullPointerException if parent is
    // null.
    View root = inflater.inflate(R.layout.activity_qr_code_display_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrCodeDisplayLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break reports the right view. Example: if
    // btn_operate and img_qr_type are found but layout_title is not, id is R.id.layout_title when
    // the block exits, and the five later ids are never checked.
    missingId: {
      id = R.id.btn_operate;
      // Returns null when no view below rootView has this id. A view of another class under this
      // id throws a ClassCastException here.
      AppCompatButton btnOperate = ViewBindings.findChildViewById(rootView, id);
      if (btnOperate == null) {
        break missingId;
      }

      id = R.id.img_qr_type;
      AppCompatImageView imgQrType = ViewBindings.findChildViewById(rootView, id);
      if (imgQrType == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The title bar's view becomes the root of its own binding before the later lookups run, so
      // an exception from that bind is raised first.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.txt_qr_code_format;
      TextView txtQrCodeFormat = ViewBindings.findChildViewById(rootView, id);
      if (txtQrCodeFormat == null) {
        break missingId;
      }

      id = R.id.txt_qr_type;
      AppCompatTextView txtQrType = ViewBindings.findChildViewById(rootView, id);
      if (txtQrType == null) {
        break missingId;
      }

      id = R.id.txt_result_content;
      TextView txtResultContent = ViewBindings.findChildViewById(rootView, id);
      if (txtResultContent == null) {
        break missingId;
      }

      id = R.id.txt_result_type;
      TextView txtResultType = ViewBindings.findChildViewById(rootView, id);
      if (txtResultType == null) {
        break missingId;
      }

      id = R.id.txt_result_type_title;
      TextView txtResultTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtResultTypeTitle == null) {
        break missingId;
      }

      // Runs only once all eight lookups pass. The root must be a ConstraintLayout, or the cast
      // throws.
      return new ActivityQrCodeDisplayLayoutBinding((ConstraintLayout) rootView, btnOperate,
          imgQrType, binding_layoutTitle, txtQrCodeFormat, txtQrType, txtResultContent,
          txtResultType, txtResultTypeTitle);
    }
    // Converts the id kept by the break into its resource name; only the first missing view in
    // lookup order appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
