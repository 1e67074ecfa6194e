/*
 * Holds direct references to the Lottie progress animation and the two hint texts of the
 * state_scan_device_loading layout. Both inflate overloads funnel into bind, which also works on a
 * view inflated elsewhere. bind resolves each child once, so later access needs no lookup.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvoro.miaocard.R;

public final class StateScanDeviceLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView stateLoadingProgress;

  @NonNull
  public final TextView txtHint1;

  @NonNull
  public final TextView txtHint2;

  private StateScanDeviceLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView stateLoadingProgress, @NonNull TextView txtHint1,
      @NonNull TextView txtHint2) {
    this.rootView = rootView;
    this.stateLoadingProgress = stateLoadingProgress;
    this.txtHint1 = txtHint1;
    this.txtHint2 = txtHint2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StateScanDeviceLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StateScanDeviceLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attaching under this method's control while parent still provides layout
    // params; attachToParent true with a null parent cannot be served.
    View root = inflater.inflate(R.layout.state_scan_device_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StateScanDeviceLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order progress, hint 1, hint 2, and the first missing one ends
    // the block with its id left in id for the error message; later views are not looked up.
    missingId: {
      id = R.id.state_loading_progress;
      LottieAnimationView stateLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (stateLoadingProgress == null) {
        break missingId;
      }

      id = R.id.txt_hint_1;
      TextView txtHint1 = ViewBindings.findChildViewById(rootView, id);
      if (txtHint1 == null) {
        break missingId;
      }

      id = R.id.txt_hint_2;
      TextView txtHint2 = ViewBindings.findChildViewById(rootView, id);
      if (txtHint2 == null) {
        break missingId;
      }

      return new StateScanDeviceLoadingBinding((ConstraintLayout) rootView, stateLoadingProgress,
          txtHint1, txtHint2);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
