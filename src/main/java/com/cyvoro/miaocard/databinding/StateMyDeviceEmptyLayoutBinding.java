/*
 * Gives typed access to the device empty-state layout: an add button, an image and a tip text
 * inside a ConstraintLayout root. inflate passes the root to bind. bind looks up btn_add,
 * state_empty_img and state_empty_tip in that order and builds the binding only when all three are
 * found. The ids match those of other empty-state layouts, but each search stays below the root it
 * is given.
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

public final class StateMyDeviceEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound through the btn_add id, the same id the listening-audio empty state uses for its single
   * button.
   */
  @NonNull
  public final AppCompatButton btnAdd;

  @NonNull
  public final AppCompatImageView stateEmptyImg;

  @NonNull
  public final TextView stateEmptyTip;

  /**
   * Private, so a binding exists only after bind has found every child.
   */
  private StateMyDeviceEmptyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAdd, @NonNull AppCompatImageView stateEmptyImg,
      @NonNull TextView stateEmptyTip) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.stateEmptyImg = stateEmptyImg;
    this.stateEmptyTip = stateEmptyTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StateMyDeviceEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StateMyDeviceEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from the parent but is added to it only below. Attaching
    // requires parent non-null.
    View root = inflater.inflate(R.layout.state_my_device_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StateMyDeviceEmptyLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Only the first absent view is reported. If the add button is missing, id is R.id.btn_add at
    // the break, whatever the image and tip lookups would have found.
    missingId: {
      id = R.id.btn_add;
      AppCompatButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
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

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new StateMyDeviceEmptyLayoutBinding((ConstraintLayout) rootView, btnAdd, stateEmptyImg,
          stateEmptyTip);
    }
    // Reached only through a break. It turns the stored id into a resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
