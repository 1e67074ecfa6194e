/*
 * Binds the item_bind_account_info_layout resource: inflate creates the view tree under a
 * UIConstraintLayout root, and bind resolves six child views by id into public final fields. The
 * lookups run in a fixed order and stop at the first absent id, which is then reported by resource
 * name in a NullPointerException, so no holder is built with a missing view. Callers take the
 * views from the fields and the root from getRoot.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.alpha.UIAlphaLinearLayout;
import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.cyvoro.miaocard.R;

public final class ItemBindAccountInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final UIConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgPlatformLogo;

  @NonNull
  public final AppCompatImageView imgSelected;

  @NonNull
  public final UIAlphaLinearLayout layoutBindUn;

  @NonNull
  public final TextView txtGradeInfo;

  @NonNull
  public final TextView txtPlatformName;

  @NonNull
  public final TextView txtUserId;

  private ItemBindAccountInfoLayoutBinding(@NonNull UIConstraintLayout rootView,
      @NonNull AppCompatImageView imgPlatformLogo, @NonNull AppCompatImageView imgSelected,
      @NonNull UIAlphaLinearLayout layoutBindUn, @NonNull TextView txtGradeInfo,
      @NonNull TextView txtPlatformName, @NonNull TextView txtUserId) {
    this.rootView = rootView;
    this.imgPlatformLogo = imgPlatformLogo;
    this.imgSelected = imgSelected;
    this.layoutBindUn = layoutBindUn;
    this.txtGradeInfo = txtGradeInfo;
    this.txtPlatformName = txtPlatformName;
    this.txtUserId = txtUserId;
  }

  @Override
  @NonNull
  public UIConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBindAccountInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBindAccountInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root rather than the parent, which here
    // only shapes layout params; addView follows when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_bind_account_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBindAccountInfoLayoutBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the error.
    int id;
    // With six lookups, a layout lacking for example txt_grade_info stops at the fourth check with
    // id holding R.id.txt_grade_info, and the two later ids are never looked up.
    missingId: {
      id = R.id.img_platform_logo;
      AppCompatImageView imgPlatformLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgPlatformLogo == null) {
        break missingId;
      }

      id = R.id.img_selected;
      AppCompatImageView imgSelected = ViewBindings.findChildViewById(rootView, id);
      if (imgSelected == null) {
        break missingId;
      }

      id = R.id.layout_bind_un;
      UIAlphaLinearLayout layoutBindUn = ViewBindings.findChildViewById(rootView, id);
      if (layoutBindUn == null) {
        break missingId;
      }

      id = R.id.txt_grade_info;
      TextView txtGradeInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtGradeInfo == null) {
        break missingId;
      }

      id = R.id.txt_platform_name;
      TextView txtPlatformName = ViewBindings.findChildViewById(rootView, id);
      if (txtPlatformName == null) {
        break missingId;
      }

      id = R.id.txt_user_id;
      TextView txtUserId = ViewBindings.findChildViewById(rootView, id);
      if (txtUserId == null) {
        break missingId;
      }

      return new ItemBindAccountInfoLayoutBinding((UIConstraintLayout) rootView, imgPlatformLogo,
          imgSelected, layoutBindUn, txtGradeInfo, txtPlatformName, txtUserId);
    }
    // Reached only through a break; getResourceName turns the stored int into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
