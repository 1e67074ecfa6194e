/*
 * Gives typed access to the views of the device detail layout. Either inflate overload inflates
 * R.layout.activity_my_device_detail_layout and passes the root to bind, which looks up thirteen
 * IDs in order, wrapping the included title bar in its own binding. Only when each is found does
 * the private constructor store them, so a built binding holds no null views and keeps no other
 * state.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.miaocard.R;

/**
 * Built only by bind, so every field is set once, and getRoot and the fields can be read without
 * null checks.
 */
public final class ActivityMyDeviceDetailLayoutBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the inflated root to it; a layout whose top-level
   * element is something else fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnDeviceDelete;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final AppCompatImageView imgDeviceLogo;

  @NonNull
  public final LinearLayoutCompat layoutDeviceName;

  @NonNull
  public final LinearLayoutCompat layoutFirmwareVersion;

  /**
   * A nested binding, not a view, so the title bar's own views are reached through it.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final TextView txtDeviceMacDesc;

  @NonNull
  public final TextView txtDeviceName;

  @NonNull
  public final TextView txtDeviceNameDesc;

  @NonNull
  public final TextView txtDeviceVersionDesc;

  @NonNull
  public final TextView txtMac;

  @NonNull
  public final TextView txtSn;

  @NonNull
  public final TextView txtVersion;

  /**
   * Private: callers must go through bind, which guarantees every argument was found.
   */
  private ActivityMyDeviceDetailLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnDeviceDelete, @NonNull AppCompatImageView imgArrow,
      @NonNull AppCompatImageView imgDeviceLogo, @NonNull LinearLayoutCompat layoutDeviceName,
      @NonNull LinearLayoutCompat layoutFirmwareVersion, @NonNull TitleBarLayoutBinding layoutTitle,
      @NonNull TextView txtDeviceMacDesc, @NonNull TextView txtDeviceName,
      @NonNull TextView txtDeviceNameDesc, @NonNull TextView txtDeviceVersionDesc,
      @NonNull TextView txtMac, @NonNull TextView txtSn, @NonNull TextView txtVersion) {
    this.rootView = rootView;
    this.btnDeviceDelete = btnDeviceDelete;
    this.imgArrow = imgArrow;
    this.imgDeviceLogo = imgDeviceLogo;
    this.layoutDeviceName = layoutDeviceName;
    this.layoutFirmwareVersion = layoutFirmwareVersion;
    this.layoutTitle = layoutTitle;
    this.txtDeviceMacDesc = txtDeviceMacDesc;
    this.txtDeviceName = txtDeviceName;
    this.txtDeviceNameDesc = txtDeviceNameDesc;
    this.txtDeviceVersionDesc = txtDeviceVersionDesc;
    this.txtMac = txtMac;
    this.txtSn = txtSn;
    this.txtVersion = txtVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating detached, with no parent to attach to.
   */
  @NonNull
  public static ActivityMyDeviceDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach branch calls addView
   * on it.
   */
  @NonNull
  public static ActivityMyDeviceDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns this layout's own root rather than the parent, which
    // bind needs; attaching, when asked, is done by hand on the next step.
    View root = inflater.inflate(R.layout.activity_my_device_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each missing view breaks out of the block with id set to its ID, so the exception below names
   * the first missing one in this order; if img_arrow and txt_sn were both absent, only img_arrow
   * would be reported.
   */
  @NonNull
  public static ActivityMyDeviceDetailLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_device_delete;
      AppCompatButton btnDeviceDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceDelete == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      AppCompatImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.img_device_logo;
      AppCompatImageView imgDeviceLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceLogo == null) {
        break missingId;
      }

      id = R.id.layout_device_name;
      LinearLayoutCompat layoutDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceName == null) {
        break missingId;
      }

      id = R.id.layout_firmware_version;
      LinearLayoutCompat layoutFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // Kept as a plain View since only the binding built from it is stored.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.txt_device_mac_desc;
      TextView txtDeviceMacDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceMacDesc == null) {
        break missingId;
      }

      id = R.id.txt_device_name;
      TextView txtDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceName == null) {
        break missingId;
      }

      id = R.id.txt_device_name_desc;
      TextView txtDeviceNameDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceNameDesc == null) {
        break missingId;
      }

      id = R.id.txt_device_version_desc;
      TextView txtDeviceVersionDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceVersionDesc == null) {
        break missingId;
      }

      id = R.id.txt_mac;
      TextView txtMac = ViewBindings.findChildViewById(rootView, id);
      if (txtMac == null) {
        break missingId;
      }

      id = R.id.txt_sn;
      TextView txtSn = ViewBindings.findChildViewById(rootView, id);
      if (txtSn == null) {
        break missingId;
      }

      id = R.id.txt_version;
      TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed.
      return new ActivityMyDeviceDetailLayoutBinding((ConstraintLayout) rootView, btnDeviceDelete,
          imgArrow, imgDeviceLogo, layoutDeviceName, layoutFirmwareVersion, binding_layoutTitle,
          txtDeviceMacDesc, txtDeviceName, txtDeviceNameDesc, txtDeviceVersionDesc, txtMac, txtSn,
          txtVersion);
    }
    // Only a break reaches this point; the resource name gives a readable package:type/entry label
    // in place of the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
