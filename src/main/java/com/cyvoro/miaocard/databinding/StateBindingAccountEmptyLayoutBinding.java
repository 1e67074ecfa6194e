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
 * Holds the button, image and tip of state_binding_account_empty_layout. Fields are final and set
 * only through bind.
 */
public final class StateBindingAccountEmptyLayoutBinding implements c_2 {
  @n0_2
  private final ConstraintLayout rootView;

  @n0_2
  public final AppCompatButton btnBindAccount;

  @n0_2
  public final AppCompatImageView stateEmptyImg;

  @n0_2
  public final TextView stateEmptyTip;

  private StateBindingAccountEmptyLayoutBinding(@n0_2 ConstraintLayout rootView,
      @n0_2 AppCompatButton btnBindAccount, @n0_2 AppCompatImageView stateEmptyImg,
      @n0_2 TextView stateEmptyTip) {
    this.rootView = rootView;
    this.btnBindAccount = btnBindAccount;
    this.stateEmptyImg = stateEmptyImg;
    this.stateEmptyTip = stateEmptyTip;
  }

  @Override
  @n0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static StateBindingAccountEmptyLayoutBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static StateBindingAccountEmptyLayoutBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The inflate is never attached here. Passing the parent still gives the root layout params
    // matching it.
    View root = inflater.inflate(R.layout.state_binding_account_empty_layout, parent, false);
    // A true attachToParent with a null parent throws NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static StateBindingAccountEmptyLayoutBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order sets the reported id. With btn_bind_account and state_empty_tip both absent, the
      // error names btn_bind_account.
      id = R.id.btn_bind_account;
      AppCompatButton btnBindAccount = d_2.a(rootView, id);
      if (btnBindAccount == null) {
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

      // The layout root must be a ConstraintLayout, or this throws ClassCastException.
      return new StateBindingAccountEmptyLayoutBinding((ConstraintLayout) rootView,
          btnBindAccount, stateEmptyImg, stateEmptyTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
