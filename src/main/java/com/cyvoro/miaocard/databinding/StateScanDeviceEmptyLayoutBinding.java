/*
 * Wraps the inflated state_scan_device_empty_layout and holds direct references to its scan
 * button, image and tip text. Both inflate overloads end in bind, and bind can also wrap a root
 * view that was inflated elsewhere. bind looks up each required child once and throws if any is
 * absent, so the public fields are non-null once an instance exists.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.miaocard.R;

public final class StateScanDeviceEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnScan;

  @NonNull
  public final AppCompatImageView stateEmptyImg;

  @NonNull
  public final TextView stateEmptyTip;

  private StateScanDeviceEmptyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnScan, @NonNull AppCompatImageView stateEmptyImg,
      @NonNull TextView stateEmptyTip) {
    this.rootView = rootView;
    this.btnScan = btnScan;
    this.stateEmptyImg = stateEmptyImg;
    this.stateEmptyTip = stateEmptyTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StateScanDeviceEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StateScanDeviceEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is passed false even when attaching, so parent only supplies layout params and
    // the view is added by hand below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.state_scan_device_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StateScanDeviceEmptyLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id just looked up, so a break reports the first missing view in lookup
    // order; if btn_scan is found but state_empty_img is not, the message names state_empty_img.
    missingId: {
      id = R.id.btn_scan;
      AppCompatButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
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

      // The cast requires the root to be a ConstraintLayout, the type getRoot returns.
      return new StateScanDeviceEmptyLayoutBinding((ConstraintLayout) rootView, btnScan,
          stateEmptyImg, stateEmptyTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
