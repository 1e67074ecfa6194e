/*
 * Gives typed access to an empty-state layout for accounts: a bind-account button, an image and a
 * tip text under a ConstraintLayout root. inflate passes the new root to bind. bind looks up
 * btn_bind_account, state_empty_img and state_empty_tip in that order. The image and tip ids also
 * appear in the other empty-state bindings here. Each lookup searches only below the given root,
 * so the same id in another layout does not interfere.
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

public final class StateBindingAccountEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view callers hook a click action onto. Binding fails without it.
   */
  @NonNull
  public final AppCompatButton btnBindAccount;

  @NonNull
  public final AppCompatImageView stateEmptyImg;

  @NonNull
  public final TextView stateEmptyTip;

  /**
   * Private, so a binding exists only once bind has found all three children.
   */
  private StateBindingAccountEmptyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnBindAccount, @NonNull AppCompatImageView stateEmptyImg,
      @NonNull TextView stateEmptyTip) {
    this.rootView = rootView;
    this.btnBindAccount = btnBindAccount;
    this.stateEmptyImg = stateEmptyImg;
    this.stateEmptyTip = stateEmptyTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StateBindingAccountEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StateBindingAccountEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root matching layout params.
    // Attaching with a null parent would throw in addView.
    View root = inflater.inflate(R.layout.state_binding_account_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StateBindingAccountEmptyLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks stop at the first absent view. For a layout that has the button but lacks the image,
    // id is R.id.state_empty_img at the break, and the tip is never searched.
    missingId: {
      id = R.id.btn_bind_account;
      AppCompatButton btnBindAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnBindAccount == null) {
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

      // ClassCastException if the bound root is not a ConstraintLayout.
      return new StateBindingAccountEmptyLayoutBinding((ConstraintLayout) rootView,
          btnBindAccount, stateEmptyImg, stateEmptyTip);
    }
    // Runs only after a break. It converts the id to its resource name so the exception says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
