/*
 * View binding for the default loading-state layout, exposing a Lottie progress animation and a
 * background view. bind resolves both children in order and throws a NullPointerException that
 * names the first one missing.
 */
package com.cyvoro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import config.R;

import com.airbnb.lottie.LottieAnimationView;
import com.noober.background.view.BLView;

public final class StateCustomLoadingDefaultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView stateLoadingProgress;

  @NonNull
  public final BLView viewBg;

  private StateCustomLoadingDefaultBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView stateLoadingProgress, @NonNull BLView viewBg) {
    this.rootView = rootView;
    this.stateLoadingProgress = stateLoadingProgress;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StateCustomLoadingDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StateCustomLoadingDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true with a null parent throws a
    // NullPointerException when the view is added.
    View root = inflater.inflate(R.layout.state_custom_loading_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StateCustomLoadingDefaultBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a missing child breaks out with id still naming it, so the exception reports
    // the exact resource name.
    missingId: {
      id = R.id.state_loading_progress;
      LottieAnimationView stateLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (stateLoadingProgress == null) {
        break missingId;
      }

      id = R.id.view_bg;
      BLView viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a root view of another type throws ClassCastException.
      return new StateCustomLoadingDefaultBinding((FrameLayout) rootView, stateLoadingProgress,
          viewBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
