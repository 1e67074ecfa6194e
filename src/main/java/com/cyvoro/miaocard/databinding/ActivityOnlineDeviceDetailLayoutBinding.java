/*
 * Holds typed references to the views of the online-device detail screen. inflate builds the tree
 * from R.layout.activity_online_device_detail_layout and passes its root to bind. bind then looks
 * up twenty-one children by id in a fixed order. It creates the binding only when all of them
 * exist; otherwise it throws, naming the first id it could not find. The root stays private behind
 * getRoot, and the children are public final fields that are set once in the constructor.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityOnlineDeviceDetailLayoutBinding implements ViewBinding {
  /**
   * The layout's top-level view, typed as LinearLayoutCompat because bind casts the inflated root
   * to that class.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnDeviceDelete;

  @NonNull
  public final AppCompatButton btnUpdateCheck;

  @NonNull
  public final AppCompatImageView imgArrow;

  /**
   * UILinearLayout comes from the shared widget package. bind only requires that the view with
   * this id is an instance of it.
   */
  @NonNull
  public final UILinearLayout layoutDeviceInfo;

  @NonNull
  public final LinearLayoutCompat layoutDeviceName;

  @NonNull
  public final FrameLayout layoutLoadingState;

  @NonNull
  public final LinearLayoutCompat layoutMac;

  @NonNull
  public final LinearLayoutCompat layoutPower;

  @NonNull
  public final LinearLayoutCompat layoutSn;

  @NonNull
  public final LinearLayoutCompat layoutStorage;

  @NonNull
  public final UILinearLayout layoutUpdateDesc;

  @NonNull
  public final LinearLayoutCompat layoutVersion;

  @NonNull
  public final LinearLayoutCompat layoutWallPaperSetting;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView txtDeviceName;

  @NonNull
  public final TextView txtMac;

  @NonNull
  public final TextView txtPower;

  @NonNull
  public final TextView txtSn;

  @NonNull
  public final TextView txtStorage;

  @NonNull
  public final TextView txtUpdateContent;

  @NonNull
  public final TextView txtVersion;

  /**
   * All twenty-two arguments are assigned as they arrive. Each public field refers to a view
   * inside rootView's subtree, and the binding does not copy or own those views.
   */
  private ActivityOnlineDeviceDetailLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnDeviceDelete, @NonNull AppCompatButton btnUpdateCheck,
      @NonNull AppCompatImageView imgArrow, @NonNull UILinearLayout layoutDeviceInfo,
      @NonNull LinearLayoutCompat layoutDeviceName, @NonNull FrameLayout layoutLoadingState,
      @NonNull LinearLayoutCompat layoutMac, @NonNull LinearLayoutCompat layoutPower,
      @NonNull LinearLayoutCompat layoutSn, @NonNull LinearLayoutCompat layoutStorage,
      @NonNull UILinearLayout layoutUpdateDesc, @NonNull LinearLayoutCompat layoutVersion,
      @NonNull LinearLayoutCompat layoutWallPaperSetting, @NonNull NestedScrollView scrollView,
      @NonNull TextView txtDeviceName, @NonNull TextView txtMac, @NonNull TextView txtPower,
      @NonNull TextView txtSn, @NonNull TextView txtStorage, @NonNull TextView txtUpdateContent,
      @NonNull TextView txtVersion) {
    this.rootView = rootView;
    this.btnDeviceDelete = btnDeviceDelete;
    this.btnUpdateCheck = btnUpdateCheck;
    this.imgArrow = imgArrow;
    this.layoutDeviceInfo = layoutDeviceInfo;
    this.layoutDeviceName = layoutDeviceName;
    this.layoutLoadingState = layoutLoadingState;
    this.layoutMac = layoutMac;
    this.layoutPower = layoutPower;
    this.layoutSn = layoutSn;
    this.layoutStorage = layoutStorage;
    this.layoutUpdateDesc = layoutUpdateDesc;
    this.layoutVersion = layoutVersion;
    this.layoutWallPaperSetting = layoutWallPaperSetting;
    this.scrollView = scrollView;
    this.txtDeviceName = txtDeviceName;
    this.txtMac = txtMac;
    this.txtPower = txtPower;
    this.txtSn = txtSn;
    this.txtStorage = txtStorage;
    this.txtUpdateContent = txtUpdateContent;
    this.txtVersion = txtVersion;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnlineDeviceDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnlineDeviceDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here. Passing the parent with true would make LayoutInflater return
    // the parent, and bind would then look for children in the wrong view and cast the wrong root.
    View root = inflater.inflate(R.layout.activity_online_device_detail_layout, parent, false);
    // Attaching is done by hand after inflating. Callers asking for it must pass a non-null
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnlineDeviceDetailLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Every lookup below assigns id first, so the break always leaves id at the view that was
    // missing and no separate variable is needed for the error path.
    missingId: {
      // The order of lookups decides which id is reported. When several views are missing, only
      // the first in this sequence appears in the exception.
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

      id = R.id.img_arrow;
      AppCompatImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.layout_device_info;
      UILinearLayout layoutDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceInfo == null) {
        break missingId;
      }

      id = R.id.layout_device_name;
      LinearLayoutCompat layoutDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceName == null) {
        break missingId;
      }

      // The same id name also appears in the task-list layout. findChildViewById searches only
      // under rootView, so the two screens never pick up each other's views.
      id = R.id.layout_loading_state;
      FrameLayout layoutLoadingState = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadingState == null) {
        break missingId;
      }

      id = R.id.layout_mac;
      LinearLayoutCompat layoutMac = ViewBindings.findChildViewById(rootView, id);
      if (layoutMac == null) {
        break missingId;
      }

      id = R.id.layout_power;
      LinearLayoutCompat layoutPower = ViewBindings.findChildViewById(rootView, id);
      if (layoutPower == null) {
        break missingId;
      }

      id = R.id.layout_sn;
      LinearLayoutCompat layoutSn = ViewBindings.findChildViewById(rootView, id);
      if (layoutSn == null) {
        break missingId;
      }

      id = R.id.layout_storage;
      LinearLayoutCompat layoutStorage = ViewBindings.findChildViewById(rootView, id);
      if (layoutStorage == null) {
        break missingId;
      }

      id = R.id.layout_update_desc;
      UILinearLayout layoutUpdateDesc = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpdateDesc == null) {
        break missingId;
      }

      id = R.id.layout_version;
      LinearLayoutCompat layoutVersion = ViewBindings.findChildViewById(rootView, id);
      if (layoutVersion == null) {
        break missingId;
      }

      id = R.id.layout_wall_paper_setting;
      LinearLayoutCompat layoutWallPaperSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutWallPaperSetting == null) {
        break missingId;
      }

      // The scroll container is checked like any other child. Its children, such as the text views
      // below, are still found because the search covers the whole subtree.
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.txt_device_name;
      TextView txtDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceName == null) {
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

      id = R.id.txt_sn;
      TextView txtSn = ViewBindings.findChildViewById(rootView, id);
      if (txtSn == null) {
        break missingId;
      }

      id = R.id.txt_storage;
      TextView txtStorage = ViewBindings.findChildViewById(rootView, id);
      if (txtStorage == null) {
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

      // The LinearLayoutCompat cast is the last check. A root of any other type throws a
      // ClassCastException instead of the missing-view error.
      return new ActivityOnlineDeviceDetailLayoutBinding((LinearLayoutCompat) rootView,
          btnDeviceDelete, btnUpdateCheck, imgArrow, layoutDeviceInfo, layoutDeviceName,
          layoutLoadingState, layoutMac, layoutPower, layoutSn, layoutStorage, layoutUpdateDesc,
          layoutVersion, layoutWallPaperSetting, scrollView, txtDeviceName, txtMac, txtPower, txtSn,
          txtStorage, txtUpdateContent, txtVersion);
    }
    // Runs only after a break from the block above. It resolves the failing numeric id to its
    // resource name through the root view's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException with the view's name, e.g. "Missing required view with ID: " followed
    // by the name for R.id.txt_version when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
