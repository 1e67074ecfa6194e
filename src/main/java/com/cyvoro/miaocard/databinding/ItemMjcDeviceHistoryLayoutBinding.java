/*
 * Binds item_mjc_device_history_layout, a UIFrameLayout root holding a UIAlphaTextView connect
 * button, a logo image and four text views. inflate creates the tree and passes it to bind, which
 * looks up the six children by id in field order. bind throws a NullPointerException naming the
 * first missing id. Only when all six are found is the root cast and the binding built, so every
 * field is final and non-null once constructed.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.alpha.UIAlphaTextView;
import com.cyvoro.common.widget.layout.UIFrameLayout;
import com.cyvoro.miaocard.R;

public final class ItemMjcDeviceHistoryLayoutBinding implements ViewBinding {
  @NonNull
  private final UIFrameLayout rootView;

  /**
   * This field is typed as UIAlphaTextView, so bind throws ClassCastException if the view with
   * btn_device_connect is of another class.
   */
  @NonNull
  public final UIAlphaTextView btnDeviceConnect;

  @NonNull
  public final AppCompatImageView imgDeviceLogo;

  @NonNull
  public final TextView txtDeviceConnectedTime;

  @NonNull
  public final TextView txtDeviceConnectedTimeHint;

  @NonNull
  public final TextView txtDeviceName;

  @NonNull
  public final TextView txtDeviceSmartCard;

  private ItemMjcDeviceHistoryLayoutBinding(@NonNull final UIFrameLayout rootView,
      @NonNull final UIAlphaTextView btnDeviceConnect,
      @NonNull final AppCompatImageView imgDeviceLogo,
      @NonNull final TextView txtDeviceConnectedTime,
      @NonNull final TextView txtDeviceConnectedTimeHint,
      @NonNull final TextView txtDeviceName,
      @NonNull final TextView txtDeviceSmartCard) {
    this.rootView = rootView;
    this.btnDeviceConnect = btnDeviceConnect;
    this.imgDeviceLogo = imgDeviceLogo;
    this.txtDeviceConnectedTime = txtDeviceConnectedTime;
    this.txtDeviceConnectedTimeHint = txtDeviceConnectedTimeHint;
    this.txtDeviceName = txtDeviceName;
    this.txtDeviceSmartCard = txtDeviceSmartCard;
  }

  @Override
  @NonNull
  public UIFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMjcDeviceHistoryLayoutBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMjcDeviceHistoryLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // When non-null, parent lends layout params while attachment is deferred to the addView below.
    // attachToParent true with a null parent fails there.
    final View root = inflater.inflate(R.layout.item_mjc_device_history_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMjcDeviceHistoryLayoutBinding bind(@NonNull final View rootView) {
    // Each lookup searches the children of rootView and yields null when the id is absent. For
    // example, if both txt_device_name and txt_device_smart_card were missing, the exception would
    // name txt_device_name because it is checked first.
    final UIAlphaTextView btnDeviceConnect = ViewBindings.findChildViewById(rootView, R.id.btn_device_connect);
    if (btnDeviceConnect == null) {
      return throwMissingId(rootView, R.id.btn_device_connect);
    }

    final AppCompatImageView imgDeviceLogo = ViewBindings.findChildViewById(rootView, R.id.img_device_logo);
    if (imgDeviceLogo == null) {
      return throwMissingId(rootView, R.id.img_device_logo);
    }

    final TextView txtDeviceConnectedTime = ViewBindings.findChildViewById(rootView, R.id.txt_device_connected_time);
    if (txtDeviceConnectedTime == null) {
      return throwMissingId(rootView, R.id.txt_device_connected_time);
    }

    final TextView txtDeviceConnectedTimeHint = ViewBindings.findChildViewById(rootView, R.id.txt_device_connected_time_hint);
    if (txtDeviceConnectedTimeHint == null) {
      return throwMissingId(rootView, R.id.txt_device_connected_time_hint);
    }

    final TextView txtDeviceName = ViewBindings.findChildViewById(rootView, R.id.txt_device_name);
    if (txtDeviceName == null) {
      return throwMissingId(rootView, R.id.txt_device_name);
    }

    final TextView txtDeviceSmartCard = ViewBindings.findChildViewById(rootView, R.id.txt_device_smart_card);
    if (txtDeviceSmartCard == null) {
      return throwMissingId(rootView, R.id.txt_device_smart_card);
    }

    // The cast to UIFrameLayout happens last, so a missing child is reported before a wrong root
    // type, which throws ClassCastException.
    return new ItemMjcDeviceHistoryLayoutBinding((UIFrameLayout) rootView, btnDeviceConnect,
        imgDeviceLogo, txtDeviceConnectedTime, txtDeviceConnectedTimeHint, txtDeviceName,
        txtDeviceSmartCard);
  }

  /**
   * Always throws; its binding return type exists so bind can write return throwMissingId(...).
   * The message carries the id's resource name instead of the raw integer.
   */
  private static ItemMjcDeviceHistoryLayoutBinding throwMissingId(final View rootView,
      final int id) {
    final String idName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
