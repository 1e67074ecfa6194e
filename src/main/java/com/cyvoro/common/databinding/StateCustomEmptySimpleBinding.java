/*
 * View binding for the simple empty-state layout, with just an image and a tip text. inflate
 * builds the tree and bind resolves both children in order, throwing a NullPointerException that
 * names the first one missing.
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

public final class StateCustomEmptySimpleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView stateEmptyImg;

  @NonNull
  public final AppCompatTextView stateEmptyTip;

  private StateCustomEmptySimpleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView stateEmptyImg, @NonNull AppCompatTextView stateEmptyTip) {
    this.rootView = rootView;
    this.stateEmptyImg = stateEmptyImg;
    this.stateEmptyTip = stateEmptyTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StateCustomEmptySimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StateCustomEmptySimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching happens afterwards, and
    // attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.state_custom_empty_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StateCustomEmptySimpleBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a missing child breaks out while id still names it, so the message reports
    // the image id when both children are absent.
    missingId: {
      id = R.id.state_empty_img;
      AppCompatImageView stateEmptyImg = ViewBindings.findChildViewById(rootView, id);
      if (stateEmptyImg == null) {
        break missingId;
      }

      id = R.id.state_empty_tip;
      AppCompatTextView stateEmptyTip = ViewBindings.findChildViewById(rootView, id);
      if (stateEmptyTip == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, or it throws ClassCastException.
      return new StateCustomEmptySimpleBinding((ConstraintLayout) rootView, stateEmptyImg,
          stateEmptyTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
