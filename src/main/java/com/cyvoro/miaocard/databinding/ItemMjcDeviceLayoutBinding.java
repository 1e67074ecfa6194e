/*
 * Binds the device list item layout to typed fields for its connect button, logo image, name text
 * and smart card text, so callers need no repeated view lookups. The inflate overloads build the
 * layout and pass its root to bind, while callers holding an already inflated view call bind
 * directly. bind fails on the first missing child, so a returned binding holds all four views.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.cyvoro.common.widget.alpha.UIAlphaTextView;
import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemMjcDeviceLayoutBinding implements ViewBinding {
  @NonNull
  private final UIConstraintLayout rootView;

  @NonNull
  public final UIAlphaTextView btnDeviceConnect;

  @NonNull
  public final AppCompatImageView imgDeviceLogo;

  @NonNull
  public final TextView txtDeviceName;

  @NonNull
  public final TextView txtDeviceSmartCard;

  private ItemMjcDeviceLayoutBinding(@NonNull UIConstraintLayout rootView,
      @NonNull UIAlphaTextView btnDeviceConnect, @NonNull AppCompatImageView imgDeviceLogo,
      @NonNull TextView txtDeviceName, @NonNull TextView txtDeviceSmartCard) {
    this.rootView = rootView;
    this.btnDeviceConnect = btnDeviceConnect;
    this.imgDeviceLogo = imgDeviceLogo;
    this.txtDeviceName = txtDeviceName;
    this.txtDeviceSmartCard = txtDeviceSmartCard;
  }

  @Override
  @NonNull
  public UIConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMjcDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root takes no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMjcDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters resolve against it, but attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.item_mjc_device_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMjcDeviceLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first child that was
    // not found and skips the later checks.
    missingId: {
      id = R.id.btn_device_connect;
      UIAlphaTextView btnDeviceConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceConnect == null) {
        break missingId;
      }

      id = R.id.img_device_logo;
      AppCompatImageView imgDeviceLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceLogo == null) {
        break missingId;
      }

      id = R.id.txt_device_name;
      TextView txtDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceName == null) {
        break missingId;
      }

      id = R.id.txt_device_smart_card;
      TextView txtDeviceSmartCard = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceSmartCard == null) {
        break missingId;
      }

      // The cast requires rootView to be a UIConstraintLayout, the type getRoot returns.
      return new ItemMjcDeviceLayoutBinding((UIConstraintLayout) rootView, btnDeviceConnect,
          imgDeviceLogo, txtDeviceName, txtDeviceSmartCard);
    }
    // For example, if txt_device_name is absent, id still holds R.id.txt_device_name and the
    // message carries that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
