/*
 * View binding for the default error-state layout, exposing its image, its tip text and a
 * background view. inflate builds the tree and bind resolves the three children in order, throwing
 * a NullPointerException that names the first one missing.
 */
package com.cyvoro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import config.R;

import com.noober.background.view.BLView;

public final class StateCustomErrorDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView stateErrorImg;

  @NonNull
  public final AppCompatTextView stateErrorTip;

  @NonNull
  public final BLView viewBg;

  private StateCustomErrorDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView stateErrorImg, @NonNull AppCompatTextView stateErrorTip,
      @NonNull BLView viewBg) {
    this.rootView = rootView;
    this.stateErrorImg = stateErrorImg;
    this.stateErrorTip = stateErrorTip;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StateCustomErrorDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StateCustomErrorDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params; attaching happens afterwards, so
    // attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.state_custom_error_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StateCustomErrorDefaultBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still set to that child, so the message
    // carries its resource name; a layout that has only the image reports state_error_tip.
    missingId: {
      id = R.id.state_error_img;
      AppCompatImageView stateErrorImg = ViewBindings.findChildViewById(rootView, id);
      if (stateErrorImg == null) {
        break missingId;
      }

      id = R.id.state_error_tip;
      AppCompatTextView stateErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (stateErrorTip == null) {
        break missingId;
      }

      id = R.id.view_bg;
      BLView viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, since the cast throws ClassCastException for any
      // other type.
      return new StateCustomErrorDefaultBinding((ConstraintLayout) rootView, stateErrorImg,
          stateErrorTip, viewBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
