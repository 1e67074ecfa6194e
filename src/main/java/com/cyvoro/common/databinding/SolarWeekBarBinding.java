/*
 * Binding for a week bar layout that exposes no child views; its root is the parent the layout was
 * inflated into.
 */
package com.cyvoro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import config.R;

public final class SolarWeekBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SolarWeekBarBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SolarWeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the new views to that parent, so
    // the binding wraps the parent itself rather than a new root.
    inflater.inflate(R.layout.solar_week_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static SolarWeekBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SolarWeekBarBinding(rootView);
  }
}
