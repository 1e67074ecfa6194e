/*
 * Binds an empty-state layout whose ConstraintLayout root holds a button labelled by the btn_new
 * id, an image and a tip text. Both inflate overloads end in bind. bind searches for btn_new,
 * state_empty_img and state_empty_tip in turn and fails with a NullPointerException at the first
 * one it cannot find.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StateEmptyWithAddLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by the btn_new id, which sets it apart from the btn_bind_account and btn_add buttons
   * of the other empty-state layouts.
   */
  @NonNull
  public final AppCompatButton btnNew;

  @NonNull
  public final AppCompatImageView stateEmptyImg;

  @NonNull
  public final TextView stateEmptyTip;

  /**
   * Only bind calls this, so all three child references are non-null.
   */
  private StateEmptyWithAddLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnNew, @NonNull AppCompatImageView stateEmptyImg,
      @NonNull TextView stateEmptyTip) {
    this.rootView = rootView;
    this.btnNew = btnNew;
    this.stateEmptyImg = stateEmptyImg;
    this.stateEmptyTip = stateEmptyTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StateEmptyWithAddLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StateEmptyWithAddLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params during inflation. The root joins it only through the addView
    // below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.state_empty_with_add_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StateEmptyWithAddLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Suppose only state_empty_tip is missing: the first two lookups succeed, id becomes
    // R.id.state_empty_tip, and the message names the tip.
    missingId: {
      id = R.id.btn_new;
      AppCompatButton btnNew = ViewBindings.findChildViewById(rootView, id);
      if (btnNew == null) {
        break missingId;
      }

      id = R.id.state_empty_img;
      AppCompatImageView stateEmptyImg = ViewBindings.findChildViewById(rootView, id);
      if (stateEmptyImg == null) {
        break missingId;
      }

      id = R.id.state_empty_tip;
      TextView stateEmptyTip = ViewBindings.findChildViewById(rootView, id);
      if (stateEmptyTip == null) {
        break missingId;
      }

      // The cast throws ClassCastException for any root that is not a ConstraintLayout.
      return new StateEmptyWithAddLayoutBinding((ConstraintLayout) rootView, btnNew, stateEmptyImg,
          stateEmptyTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
