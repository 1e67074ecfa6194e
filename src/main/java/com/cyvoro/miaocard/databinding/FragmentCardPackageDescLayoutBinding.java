/*
 * Binds fragment_card_package_desc_layout, whose FrameLayout root contains a NestedScrollView and
 * a description TextView. bind requires both IDs to be found below the root before the constructor
 * runs, so svDesc and txtDesc are never null on a constructed binding.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.miaocard.R;

public final class FragmentCardPackageDescLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NestedScrollView svDesc;

  @NonNull
  public final TextView txtDesc;

  private FragmentCardPackageDescLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull NestedScrollView svDesc, @NonNull TextView txtDesc) {
    this.rootView = rootView;
    this.svDesc = svDesc;
    this.txtDesc = txtDesc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardPackageDescLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardPackageDescLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; attachToParent is honoured by addView, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_card_package_desc_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardPackageDescLayoutBinding bind(@NonNull View rootView) {
    int id;
    // sv_desc is looked up before txt_desc and id keeps the ID being searched, so a layout lacking
    // both reports only sv_desc.
    missingId: {
      id = R.id.sv_desc;
      NestedScrollView svDesc = ViewBindings.findChildViewById(rootView, id);
      if (svDesc == null) {
        break missingId;
      }

      id = R.id.txt_desc;
      TextView txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      // A root passed to bind that is not a FrameLayout fails this cast with ClassCastException.
      return new FragmentCardPackageDescLayoutBinding((FrameLayout) rootView, svDesc, txtDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
