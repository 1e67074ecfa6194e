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

import d.n0_2;
import d.p0_2;

import q3.c_2;
import q3.d_2;

/**
 * Holds the views of item_my_device_layout. Every field is final and set once in bind, so a
 * binding stays tied to the single root it was built from.
 */
public final class ItemMyDeviceLayoutBinding implements c_2 {
  @n0_2
  private final FrameLayout rootView;

  @n0_2
  public final Group groupOnLineState;

  @n0_2
  public final AppCompatImageView imgDevice;

  @n0_2
  public final UITextView txtConnectState;

  @n0_2
  public final TextView txtDeviceName;

  @n0_2
  public final TextView txtDeviceState;

  @n0_2
  public final TextView txtHint;

  @n0_2
  public final UIView viewDeviceState;

  private ItemMyDeviceLayoutBinding(@n0_2 FrameLayout rootView,
      @n0_2 Group groupOnLineState, @n0_2 AppCompatImageView imgDevice,
      @n0_2 UITextView txtConnectState, @n0_2 TextView txtDeviceName,
      @n0_2 TextView txtDeviceState, @n0_2 TextView txtHint, @n0_2 UIView viewDeviceState) {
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
  @n0_2
  public FrameLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static ItemMyDeviceLayoutBinding inflate(@n0_2 LayoutInflater inflater) {
    // With no parent, the inflater turns none of the root's layout_ attributes into layout params.
    // The caller must attach the view itself.
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ItemMyDeviceLayoutBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false still lets the inflater build layout params for that
    // parent. Adding the view is done separately below.
    View root = inflater.inflate(R.layout.item_my_device_layout, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ItemMyDeviceLayoutBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in field order. When several views are absent, the error names
      // group_on_line_state first, then img_device, and so on.
      id = R.id.group_on_line_state;
      Group groupOnLineState = d_2.a(rootView, id);
      if (groupOnLineState == null) {
        break missingId;
      }

      id = R.id.img_device;
      AppCompatImageView imgDevice = d_2.a(rootView, id);
      if (imgDevice == null) {
        break missingId;
      }

      id = R.id.txt_connect_state;
      UITextView txtConnectState = d_2.a(rootView, id);
      if (txtConnectState == null) {
        break missingId;
      }

      id = R.id.txt_device_name;
      TextView txtDeviceName = d_2.a(rootView, id);
      if (txtDeviceName == null) {
        break missingId;
      }

      id = R.id.txt_device_state;
      TextView txtDeviceState = d_2.a(rootView, id);
      if (txtDeviceState == null) {
        break missingId;
      }

      id = R.id.txt_hint;
      TextView txtHint = d_2.a(rootView, id);
      if (txtHint == null) {
        break missingId;
      }

      id = R.id.view_device_state;
      UIView viewDeviceState = d_2.a(rootView, id);
      if (viewDeviceState == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout. Any other root type fails here with
      // ClassCastException.
      return new ItemMyDeviceLayoutBinding((FrameLayout) rootView, groupOnLineState, imgDevice,
          txtConnectState, txtDeviceName, txtDeviceState, txtHint, viewDeviceState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
