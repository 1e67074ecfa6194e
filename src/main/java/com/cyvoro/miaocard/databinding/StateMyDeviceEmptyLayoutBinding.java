package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvoro.miaocard.R;

import d.n0_2;
import d.p0_2;

import q3.c_2;
import q3.d_2;

/**
 * Holds the add button, image and tip of state_my_device_empty_layout. Fields are fixed once bind
 * returns.
 */
public final class StateMyDeviceEmptyLayoutBinding implements c_2 {
  @n0_2
  private final ConstraintLayout rootView;

  @n0_2
  public final AppCompatButton btnAdd;

  @n0_2
  public final AppCompatImageView stateEmptyImg;

  @n0_2
  public final TextView stateEmptyTip;

  private StateMyDeviceEmptyLayoutBinding(@n0_2 ConstraintLayout rootView,
      @n0_2 AppCompatButton btnAdd, @n0_2 AppCompatImageView stateEmptyImg,
      @n0_2 TextView stateEmptyTip) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.stateEmptyImg = stateEmptyImg;
    this.stateEmptyTip = stateEmptyTip;
  }

  @Override
  @n0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static StateMyDeviceEmptyLayoutBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static StateMyDeviceEmptyLayoutBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent yields layout params without a second add.
    View root = inflater.inflate(R.layout.state_my_device_empty_layout, parent, false);
    // A true attachToParent needs a non-null parent, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static StateMyDeviceEmptyLayoutBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // btn_add is also an id in state_listening_audio_empty_layout. The error names the id, not
      // the layout, so the message alone doesn't tell the two apart.
      id = R.id.btn_add;
      AppCompatButton btnAdd = d_2.a(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.state_empty_img;
      AppCompatImageView stateEmptyImg = d_2.a(rootView, id);
      if (stateEmptyImg == null) {
        break missingId;
      }

      id = R.id.state_empty_tip;
      TextView stateEmptyTip = d_2.a(rootView, id);
      if (stateEmptyTip == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout for this cast to succeed.
      return new StateMyDeviceEmptyLayoutBinding((ConstraintLayout) rootView, btnAdd, stateEmptyImg,
          stateEmptyTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
