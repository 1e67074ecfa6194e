/*
 * Gives typed access to the seven child views of the device list-item layout, so callers need no
 * repeated lookups. Each inflate overload creates the layout and passes its root to bind. bind can
 * also take a view that is already inflated. It finds each child by id in a fixed order, casts the
 * root to FrameLayout and builds a holder whose fields never change. A missing child ends binding
 * with a NullPointerException that names its id, so every field of a returned binding is set.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;

import com.cyvoro.common.widget.layout.UITextView;
import com.cyvoro.common.widget.layout.UIView;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemMyDeviceLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as FrameLayout because bind casts
   * the root to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A constraint-layout Group, so setting its visibility applies to all the views it references at
   * once.
   */
  @NonNull
  public final Group groupOnLineState;

  @NonNull
  public final AppCompatImageView imgDevice;

  @NonNull
  public final UITextView txtConnectState;

  @NonNull
  public final TextView txtDeviceName;

  @NonNull
  public final TextView txtDeviceState;

  @NonNull
  public final TextView txtHint;

  @NonNull
  public final UIView viewDeviceState;

  /**
   * Private, so bind is the only way to build an instance, and bind checks every argument against
   * null first.
   */
  private ItemMyDeviceLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull Group groupOnLineState, @NonNull AppCompatImageView imgDevice,
      @NonNull UITextView txtConnectState, @NonNull TextView txtDeviceName,
      @NonNull TextView txtDeviceState, @NonNull TextView txtHint, @NonNull UIView viewDeviceState) {
    this.rootView = rootView;
    this.groupOnLineState = groupOnLineState;
    this.imgDevice = imgDevice;
    this.txtConnectState = txtConnectState;
    this.txtDeviceName = txtDeviceName;
    this.txtDeviceState = txtDeviceState;
    this.txtHint = txtHint;
    this.viewDeviceState = viewDeviceState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container until something adds
    // it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach always false lets the inflater build the root's layout params
    // from the parent without adding it; adding happens below. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_my_device_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyDeviceLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookups run in the order written. If img_device is absent, for example, id still holds
    // R.id.img_device when the block is left, so the message names that view even if later views
    // are missing too.
    missingId: {
      id = R.id.group_on_line_state;
      Group groupOnLineState = ViewBindings.findChildViewById(rootView, id);
      if (groupOnLineState == null) {
        break missingId;
      }

      id = R.id.img_device;
      AppCompatImageView imgDevice = ViewBindings.findChildViewById(rootView, id);
      if (imgDevice == null) {
        break missingId;
      }

      id = R.id.txt_connect_state;
      UITextView txtConnectState = ViewBindings.findChildViewById(rootView, id);
      if (txtConnectState == null) {
        break missingId;
      }

      id = R.id.txt_device_name;
      TextView txtDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceName == null) {
        break missingId;
      }

      id = R.id.txt_device_state;
      TextView txtDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceState == null) {
        break missingId;
      }

      id = R.id.txt_hint;
      TextView txtHint = ViewBindings.findChildViewById(rootView, id);
      if (txtHint == null) {
        break missingId;
      }

      id = R.id.view_device_state;
      UIView viewDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (viewDeviceState == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a FrameLayout.
      return new ItemMyDeviceLayoutBinding((FrameLayout) rootView, groupOnLineState, imgDevice,
          txtConnectState, txtDeviceName, txtDeviceState, txtHint, viewDeviceState);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
