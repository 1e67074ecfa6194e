/*
 * Binds item_card_package_detail_tag_layout, a single BLTextView that serves as both root and
 * txtTag, where inflate creates it and bind only null-checks and casts the view with no child
 * search, so the two fields always point to one view.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvoro.miaocard.R;
import com.noober.background.view.BLTextView;

public final class ItemCardPackageDetailTagLayoutBinding implements ViewBinding {
  @NonNull
  private final BLTextView rootView;

  @NonNull
  public final BLTextView txtTag;

  private ItemCardPackageDetailTagLayoutBinding(@NonNull BLTextView rootView,
      @NonNull BLTextView txtTag) {
    this.rootView = rootView;
    this.txtTag = txtTag;
  }

  @Override
  @NonNull
  public BLTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardPackageDetailTagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardPackageDetailTagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view is returned as is, not the parent, because attachToRoot is false; addView
    // attaches it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_card_package_detail_tag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardPackageDetailTagLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same reference is cast twice; any root type other than BLTextView throws.
    BLTextView txtTag = (BLTextView) rootView;
    return new ItemCardPackageDetailTagLayoutBinding((BLTextView) rootView, txtTag);
  }
}
