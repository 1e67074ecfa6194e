/*
 * Binds item_card_filter_layout, whose whole content is one BLTextView that is also the root; bind
 * does no id lookup but casts the given view, so rootView and txtTag end up as the same object.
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

public final class ItemCardFilterLayoutBinding implements ViewBinding {
  @NonNull
  private final BLTextView rootView;

  @NonNull
  public final BLTextView txtTag;

  private ItemCardFilterLayoutBinding(@NonNull BLTextView rootView, @NonNull BLTextView txtTag) {
    this.rootView = rootView;
    this.txtTag = txtTag;
  }

  @Override
  @NonNull
  public BLTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_card_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardFilterLayoutBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at runtime, so a null view is rejected here with the
    // parameter name as its message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a BLTextView fails this cast with ClassCastException.
    BLTextView txtTag = (BLTextView) rootView;
    return new ItemCardFilterLayoutBinding((BLTextView) rootView, txtTag);
  }
}
