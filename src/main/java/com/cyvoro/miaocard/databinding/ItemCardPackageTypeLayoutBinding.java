/*
 * Binds item_card_package_type_layout, where the root view is itself the single BLTextView exposed
 * as txtTag, and bind performs no id search, only a null check and a cast, so getRoot and txtTag
 * return the same object.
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

public final class ItemCardPackageTypeLayoutBinding implements ViewBinding {
  @NonNull
  private final BLTextView rootView;

  @NonNull
  public final BLTextView txtTag;

  private ItemCardPackageTypeLayoutBinding(@NonNull BLTextView rootView,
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
  public static ItemCardPackageTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardPackageTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false and a parent given, the tag gets that parent's layout params but
    // stays detached.
    View root = inflater.inflate(R.layout.item_card_package_type_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardPackageTypeLayoutBinding bind(@NonNull View rootView) {
    // Runtime guard, since @NonNull alone does not stop a null argument; the message is just the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    BLTextView txtTag = (BLTextView) rootView;
    return new ItemCardPackageTypeLayoutBinding((BLTextView) rootView, txtTag);
  }
}
