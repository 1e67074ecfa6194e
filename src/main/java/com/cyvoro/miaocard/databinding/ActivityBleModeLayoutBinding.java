/*
 * Binds activity_ble_mode_layout, a LinearLayoutCompat root holding four buttons, to typed fields.
 * inflate creates the tree without the inflater attaching it, adds it to a parent on request, then
 * passes the root to bind. bind looks up the four button ids in a fixed order and either builds
 * the instance or throws a NullPointerException naming the first absent id.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityBleModeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnConnectImm;

  @NonNull
  public final AppCompatButton btnRead;

  @NonNull
  public final AppCompatButton btnScanBle;

  @NonNull
  public final AppCompatButton btnScanCode;

  /**
   * Private, and bind is its only caller, so no field can be null once constructed.
   */
  private ActivityBleModeLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnConnectImm, @NonNull AppCompatButton btnRead,
      @NonNull AppCompatButton btnScanBle, @NonNull AppCompatButton btnScanCode) {
    this.rootView = rootView;
    this.btnConnectImm = btnConnectImm;
    this.btnRead = btnRead;
    this.btnScanBle = btnScanBle;
    this.btnScanCode = btnScanCode;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleModeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleModeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so this call returns the inflated root, not the parent.
    // Attaching is done by hand just below, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_ble_mode_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBleModeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Lookup order decides which id gets reported. If both btn_read and btn_scan_code are absent,
    // the break at btn_read fires first and btn_scan_code is never searched.
    missingId: {
      id = R.id.btn_connect_imm;
      AppCompatButton btnConnectImm = ViewBindings.findChildViewById(rootView, id);
      if (btnConnectImm == null) {
        break missingId;
      }

      id = R.id.btn_read;
      AppCompatButton btnRead = ViewBindings.findChildViewById(rootView, id);
      if (btnRead == null) {
        break missingId;
      }

      id = R.id.btn_scan_ble;
      AppCompatButton btnScanBle = ViewBindings.findChildViewById(rootView, id);
      if (btnScanBle == null) {
        break missingId;
      }

      id = R.id.btn_scan_code;
      AppCompatButton btnScanCode = ViewBindings.findChildViewById(rootView, id);
      if (btnScanCode == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayoutCompat. A different root type fails here
      // with a ClassCastException instead of the missing-view error.
      return new ActivityBleModeLayoutBinding((LinearLayoutCompat) rootView, btnConnectImm,
          btnRead, btnScanBle, btnScanCode);
    }
    // id still holds the value assigned just before the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
