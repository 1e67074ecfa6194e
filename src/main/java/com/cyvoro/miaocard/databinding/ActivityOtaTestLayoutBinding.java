/*
 * Binds a layout whose root is a ConstraintLayout with no id-bearing children to expose. bind
 * therefore only checks the root for null, casts it, and wraps it for getRoot.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

public final class ActivityOtaTestLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root is the only state, so construction cannot fail once bind has cast it.
   */
  private ActivityOtaTestLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtaTestLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtaTestLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout's own root is returned even when a parent is
    // given.
    View root = inflater.inflate(R.layout.activity_ota_test_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtaTestLayoutBinding bind(@NonNull View rootView) {
    // An explicit null check gives a clear exception message, since there are no child lookups
    // here that would fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails here with a ClassCastException.
    return new ActivityOtaTestLayoutBinding((ConstraintLayout) rootView);
  }
}
