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
 * Holds the add button, image and tip of state_empty_with_add_layout. The fields never change
 * after bind.
 */
public final class StateEmptyWithAddLayoutBinding implements c_2 {
  @n0_2
  private final ConstraintLayout rootView;

  @n0_2
  public final AppCompatButton btnNew;

  @n0_2
  public final AppCompatImageView stateEmptyImg;

  @n0_2
  public final TextView stateEmptyTip;

  private StateEmptyWithAddLayoutBinding(@n0_2 ConstraintLayout rootView,
      @n0_2 AppCompatButton btnNew, @n0_2 AppCompatImageView stateEmptyImg,
      @n0_2 TextView stateEmptyTip) {
    this.rootView = rootView;
    this.btnNew = btnNew;
    this.stateEmptyImg = stateEmptyImg;
    this.stateEmptyTip = stateEmptyTip;
  }

  @Override
  @n0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static StateEmptyWithAddLayoutBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static StateEmptyWithAddLayoutBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. The parent, if given, only shapes the layout params.
    View root = inflater.inflate(R.layout.state_empty_with_add_layout, parent, false);
    // A true attachToParent requires a non-null parent, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static StateEmptyWithAddLayoutBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run btn_new, then image, then tip. The first absent one is the id named in the
      // error.
      id = R.id.btn_new;
      AppCompatButton btnNew = d_2.a(rootView, id);
      if (btnNew == null) {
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

      // The cast succeeds only when the layout root is a ConstraintLayout.
      return new StateEmptyWithAddLayoutBinding((ConstraintLayout) rootView, btnNew, stateEmptyImg,
          stateEmptyTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
