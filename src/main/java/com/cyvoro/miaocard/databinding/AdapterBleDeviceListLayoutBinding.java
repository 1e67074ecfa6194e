/*
 * Binds a list-row layout of three TextViews under a FrameLayout root. The inflate overloads build
 * the row and call bind, which confirms each of the three text views exists before constructing
 * the binding. A missing one aborts with an exception naming its resource ID.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdapterBleDeviceListLayoutBinding implements ViewBinding {
  /**
   * Filled by casting bind's argument to FrameLayout, so any other root class throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView txtBleMac;

  @NonNull
  public final TextView txtBleName;

  @NonNull
  public final TextView txtBleRssi;

  private AdapterBleDeviceListLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView txtBleMac, @NonNull TextView txtBleName, @NonNull TextView txtBleRssi) {
    this.rootView = rootView;
    this.txtBleMac = txtBleMac;
    this.txtBleName = txtBleName;
    this.txtBleRssi = txtBleRssi;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterBleDeviceListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached and parentless, so the root's layout_ attributes yield no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterBleDeviceListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater. addView is called only on request, and in that case parent
    // must be non-null.
    View root = inflater.inflate(R.layout.adapter_ble_device_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterBleDeviceListLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.txt_ble_mac;
      TextView txtBleMac = ViewBindings.findChildViewById(rootView, id);
      if (txtBleMac == null) {
        break missingId;
      }

      id = R.id.txt_ble_name;
      TextView txtBleName = ViewBindings.findChildViewById(rootView, id);
      if (txtBleName == null) {
        break missingId;
      }

      id = R.id.txt_ble_rssi;
      TextView txtBleRssi = ViewBindings.findChildViewById(rootView, id);
      if (txtBleRssi == null) {
        break missingId;
      }

      // Runs only when all three lookups returned non-null.
      return new AdapterBleDeviceListLayoutBinding((FrameLayout) rootView, txtBleMac, txtBleName,
          txtBleRssi);
    }
    // getResourceName gives the package:type/entry form of the failed ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
