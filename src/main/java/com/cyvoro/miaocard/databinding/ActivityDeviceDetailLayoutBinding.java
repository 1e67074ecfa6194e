/*
 * Holds typed references to the views of the activity_device_detail_layout layout, so callers
 * reach them without their own lookups. Callers get an instance from one of the two inflate
 * methods, which build the view tree and pass it to bind, or they call bind directly on a tree
 * that is already inflated. bind resolves each required child by id in a fixed order and wraps the
 * included title bar in its own TitleBarLayoutBinding. Only after that does it call the private
 * constructor, so every field of a returned object is non-null. An instance keeps no state beyond
 * these final references.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;

public final class ActivityDeviceDetailLayoutBinding implements ViewBinding {
  /**
   * Outermost view of the layout. Once every lookup succeeds, bind casts the view it received to
   * this type, so a tree whose top view is another class fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnDeviceDelete;

  @NonNull
  public final AppCompatButton btnUpdateCheck;

  /**
   * A ConstraintLayout Group: changing its visibility applies to each view it references, so
   * callers can show or hide that set through this one field.
   */
  @NonNull
  public final Group groupPower;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final AppCompatImageView imgDeviceLogo;

  @NonNull
  public final FrameLayout layoutDeviceName;

  /**
   * Not the included view itself but a nested binding built from the view with id layout_title, so
   * the title bar's children are reached as this object's own fields.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final UILinearLayout layoutUpdateDesc;

  @NonNull
  public final NestedScrollView svUpdateDesc;

  @NonNull
  public final TextView txtDeviceMacDesc;

  @NonNull
  public final TextView txtDeviceName;

  @NonNull
  public final TextView txtDeviceNameDesc;

  @NonNull
  public final TextView txtDevicePowerDesc;

  @NonNull
  public final TextView txtDeviceVersionDesc;

  @NonNull
  public final TextView txtMac;

  @NonNull
  public final TextView txtPower;

  @NonNull
  public final TextView txtUpdateContent;

  @NonNull
  public final TextView txtVersion;

  private ActivityDeviceDetailLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnDeviceDelete, @NonNull AppCompatButton btnUpdateCheck,
      @NonNull Group groupPower, @NonNull AppCompatImageView imgArrow,
      @NonNull AppCompatImageView imgDeviceLogo, @NonNull FrameLayout layoutDeviceName,
      @NonNull TitleBarLayoutBinding layoutTitle, @NonNull UILinearLayout layoutUpdateDesc,
      @NonNull NestedScrollView svUpdateDesc, @NonNull TextView txtDeviceMacDesc,
      @NonNull TextView txtDeviceName, @NonNull TextView txtDeviceNameDesc,
      @NonNull TextView txtDevicePowerDesc, @NonNull TextView txtDeviceVersionDesc,
      @NonNull TextView txtMac, @NonNull TextView txtPower, @NonNull TextView txtUpdateContent,
      @NonNull TextView txtVersion) {
    this.rootView = rootView;
    this.btnDeviceDelete = btnDeviceDelete;
    this.btnUpdateCheck = btnUpdateCheck;
    this.groupPower = groupPower;
    this.imgArrow = imgArrow;
    this.imgDeviceLogo = imgDeviceLogo;
    this.layoutDeviceName = layoutDeviceName;
    this.layoutTitle = layoutTitle;
    this.layoutUpdateDesc = layoutUpdateDesc;
    this.svUpdateDesc = svUpdateDesc;
    this.txtDeviceMacDesc = txtDeviceMacDesc;
    this.txtDeviceName = txtDeviceName;
    this.txtDeviceNameDesc = txtDeviceNameDesc;
    this.txtDevicePowerDesc = txtDevicePowerDesc;
    this.txtDeviceVersionDesc = txtDeviceVersionDesc;
    this.txtMac = txtMac;
    this.txtPower = txtPower;
    this.txtUpdateContent = txtUpdateContent;
    this.txtVersion = txtVersion;
  }

  /**
   * Returns the same LinearLayoutCompat that bind received, for example the view to hand to
   * setContentView.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_width and layout_height attributes have nothing to be
   * resolved against and are dropped; use the three-argument form when they matter.
   */
  @NonNull
  public static ActivityDeviceDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root and not parent;
    // parent is still passed so that the root gets layout params that fit it.
    View root = inflater.inflate(R.layout.activity_device_detail_layout, parent, false);
    // Adding the view by hand keeps the returned root as the inflated view; with attachToParent
    // true and parent null, this throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only looks views up and never inflates, so it works on any tree that has these ids below
   * rootView, whatever inflated it.
   */
  @NonNull
  public static ActivityDeviceDetailLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with id holding that view's id.
    int id;
    missingId: {
      // Lookups run in declaration order, and only the first missing view is reported: with both
      // btn_device_delete and txt_version absent, the message names btn_device_delete.
      id = R.id.btn_device_delete;
      AppCompatButton btnDeviceDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceDelete == null) {
        break missingId;
      }

      id = R.id.btn_update_check;
      AppCompatButton btnUpdateCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateCheck == null) {
        break missingId;
      }

      id = R.id.group_power;
      Group groupPower = ViewBindings.findChildViewById(rootView, id);
      if (groupPower == null) {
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
      FrameLayout layoutDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceName == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Wraps the title bar as soon as its view is found; the constructor stores this binding, not
      // the raw View.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.layout_update_desc;
      UILinearLayout layoutUpdateDesc = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpdateDesc == null) {
        break missingId;
      }

      id = R.id.sv_update_desc;
      NestedScrollView svUpdateDesc = ViewBindings.findChildViewById(rootView, id);
      if (svUpdateDesc == null) {
        break missingId;
      }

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

      id = R.id.txt_device_power_desc;
      TextView txtDevicePowerDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDevicePowerDesc == null) {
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

      id = R.id.txt_power;
      TextView txtPower = ViewBindings.findChildViewById(rootView, id);
      if (txtPower == null) {
        break missingId;
      }

      id = R.id.txt_update_content;
      TextView txtUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (txtUpdateContent == null) {
        break missingId;
      }

      id = R.id.txt_version;
      TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast assumes the layout's top view
      // is a LinearLayoutCompat.
      return new ActivityDeviceDetailLayoutBinding((LinearLayoutCompat) rootView, btnDeviceDelete,
          btnUpdateCheck, groupPower, imgArrow, imgDeviceLogo, layoutDeviceName, binding_layoutTitle,
          layoutUpdateDesc, svUpdateDesc, txtDeviceMacDesc, txtDeviceName, txtDeviceNameDesc,
          txtDevicePowerDesc, txtDeviceVersionDesc, txtMac, txtPower, txtUpdateContent, txtVersion);
    }
    // id still holds the value set just before the failed lookup; getResourceName expands it to
    // the full package:id/name form, e.g. ending in id/txt_power when that TextView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at once rather than returning a partly filled binding when the layout no longer has a
    // view this class expects.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
