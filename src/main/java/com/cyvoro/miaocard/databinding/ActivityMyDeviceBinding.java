/*
 * Gives typed, ready-made references to the views of the device screen layout that carry IDs.
 * Either inflate overload inflates R.layout.activity_my_device and hands the new root to bind.
 * bind looks up each required ID in a fixed order and calls the private constructor only when
 * every lookup succeeds, so a built binding never holds a null view. The fields are final and set
 * once, so a binding needs no further calls after it is built; getRoot returns the view to put on
 * screen.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.alpha.UIAlphaTextView;
import com.cyvoro.common.widget.layout.UIFrameLayout;
import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;

/**
 * Instances come only from bind through the private constructor, so each public field is assigned
 * exactly once and is non-null from construction on.
 */
public final class ActivityMyDeviceBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its type must match the layout's top-level element,
   * because bind casts the root to it.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final UIAlphaTextView btnDeviceConnect;

  @NonNull
  public final AppCompatButton btnScan;

  @NonNull
  public final AppCompatImageView imgDeviceLogo;

  @NonNull
  public final AppCompatImageView imgRefresh;

  @NonNull
  public final ConstraintLayout layoutDeviceConnected;

  @NonNull
  public final UILinearLayout layoutDeviceFind;

  @NonNull
  public final FrameLayout layoutFindDevice;

  @NonNull
  public final FrameLayout layoutFindDeviceHint;

  @NonNull
  public final FrameLayout layoutScanRefresh;

  /**
   * Holds the nested binding of the included title bar rather than the raw view, so the title
   * bar's children are reached through this object's own fields.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final RecyclerView rvDeviceFind;

  @NonNull
  public final RecyclerView rvDeviceHistory;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatImageView stateEmptyImg;

  @NonNull
  public final AppCompatTextView stateEmptyTip;

  @NonNull
  public final TextView txtDeviceConnected;

  @NonNull
  public final TextView txtDeviceConnectedHistory;

  @NonNull
  public final TextView txtDeviceFind;

  @NonNull
  public final TextView txtDeviceName;

  @NonNull
  public final TextView txtDeviceSmartCard;

  @NonNull
  public final TextView txtNoConnectedDevice;

  @NonNull
  public final UIFrameLayout viewUnRead;

  /**
   * Private so that bind, after checking every argument, is the only caller; it just stores the
   * references.
   */
  private ActivityMyDeviceBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull UIAlphaTextView btnDeviceConnect, @NonNull AppCompatButton btnScan,
      @NonNull AppCompatImageView imgDeviceLogo, @NonNull AppCompatImageView imgRefresh,
      @NonNull ConstraintLayout layoutDeviceConnected, @NonNull UILinearLayout layoutDeviceFind,
      @NonNull FrameLayout layoutFindDevice, @NonNull FrameLayout layoutFindDeviceHint,
      @NonNull FrameLayout layoutScanRefresh, @NonNull TitleBarLayoutBinding layoutTitle,
      @NonNull RecyclerView rvDeviceFind, @NonNull RecyclerView rvDeviceHistory,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatImageView stateEmptyImg,
      @NonNull AppCompatTextView stateEmptyTip, @NonNull TextView txtDeviceConnected,
      @NonNull TextView txtDeviceConnectedHistory, @NonNull TextView txtDeviceFind,
      @NonNull TextView txtDeviceName, @NonNull TextView txtDeviceSmartCard,
      @NonNull TextView txtNoConnectedDevice, @NonNull UIFrameLayout viewUnRead) {
    this.rootView = rootView;
    this.btnDeviceConnect = btnDeviceConnect;
    this.btnScan = btnScan;
    this.imgDeviceLogo = imgDeviceLogo;
    this.imgRefresh = imgRefresh;
    this.layoutDeviceConnected = layoutDeviceConnected;
    this.layoutDeviceFind = layoutDeviceFind;
    this.layoutFindDevice = layoutFindDevice;
    this.layoutFindDeviceHint = layoutFindDeviceHint;
    this.layoutScanRefresh = layoutScanRefresh;
    this.layoutTitle = layoutTitle;
    this.rvDeviceFind = rvDeviceFind;
    this.rvDeviceHistory = rvDeviceHistory;
    this.scrollView = scrollView;
    this.stateEmptyImg = stateEmptyImg;
    this.stateEmptyTip = stateEmptyTip;
    this.txtDeviceConnected = txtDeviceConnected;
    this.txtDeviceConnectedHistory = txtDeviceConnectedHistory;
    this.txtDeviceFind = txtDeviceFind;
    this.txtDeviceName = txtDeviceName;
    this.txtDeviceSmartCard = txtDeviceSmartCard;
    this.txtNoConnectedDevice = txtNoConnectedDevice;
    this.viewUnRead = viewUnRead;
  }

  /**
   * Returns the root with its concrete type, so callers get a LinearLayoutCompat without casting.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the returned root stays detached until the caller
   * places getRoot somewhere.
   */
  @NonNull
  public static ActivityMyDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it; with a
   * null parent the flag must stay false.
   */
  @NonNull
  public static ActivityMyDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, because LayoutInflater.inflate returns the parent rather than the
    // inflated root when it attaches; inflating detached keeps the layout root for bind, while a
    // given parent still supplies layout params, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.activity_my_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup that misses breaks out of the labeled block with id still holding the failing ID,
   * and the code after the block turns it into an exception. Checks run in a fixed order, so only
   * the first missing ID is reported: with btn_scan and img_refresh both absent, the message names
   * btn_scan.
   */
  @NonNull
  public static ActivityMyDeviceBinding bind(@NonNull View rootView) {
    int id;
    // The label and the String declared after the block share a name without clashing, since Java
    // keeps labels in a separate namespace.
    missingId: {
      id = R.id.btn_device_connect;
      // findChildViewById returns null when no view has the ID, which the break tests rely on; its
      // generic result is cast to the declared type on assignment, so a view of another class
      // under this ID throws ClassCastException instead of breaking.
      UIAlphaTextView btnDeviceConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceConnect == null) {
        break missingId;
      }

      id = R.id.btn_scan;
      AppCompatButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.img_device_logo;
      AppCompatImageView imgDeviceLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceLogo == null) {
        break missingId;
      }

      id = R.id.img_refresh;
      AppCompatImageView imgRefresh = ViewBindings.findChildViewById(rootView, id);
      if (imgRefresh == null) {
        break missingId;
      }

      id = R.id.layout_device_connected;
      ConstraintLayout layoutDeviceConnected = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceConnected == null) {
        break missingId;
      }

      id = R.id.layout_device_find;
      UILinearLayout layoutDeviceFind = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceFind == null) {
        break missingId;
      }

      id = R.id.layout_find_device;
      FrameLayout layoutFindDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutFindDevice == null) {
        break missingId;
      }

      id = R.id.layout_find_device_hint;
      FrameLayout layoutFindDeviceHint = ViewBindings.findChildViewById(rootView, id);
      if (layoutFindDeviceHint == null) {
        break missingId;
      }

      id = R.id.layout_scan_refresh;
      FrameLayout layoutScanRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutScanRefresh == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // Looked up as a plain View, because it is wrapped in its own binding on the next step
      // instead of being stored directly.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws surfaces ahead of
      // any later missing ID.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.rv_device_find;
      RecyclerView rvDeviceFind = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceFind == null) {
        break missingId;
      }

      id = R.id.rv_device_history;
      RecyclerView rvDeviceHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceHistory == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.state_empty_img;
      AppCompatImageView stateEmptyImg = ViewBindings.findChildViewById(rootView, id);
      if (stateEmptyImg == null) {
        break missingId;
      }

      id = R.id.state_empty_tip;
      AppCompatTextView stateEmptyTip = ViewBindings.findChildViewById(rootView, id);
      if (stateEmptyTip == null) {
        break missingId;
      }

      id = R.id.txt_device_connected;
      TextView txtDeviceConnected = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceConnected == null) {
        break missingId;
      }

      id = R.id.txt_device_connected_history;
      TextView txtDeviceConnectedHistory = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceConnectedHistory == null) {
        break missingId;
      }

      id = R.id.txt_device_find;
      TextView txtDeviceFind = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceFind == null) {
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

      id = R.id.txt_no_connected_device;
      TextView txtNoConnectedDevice = ViewBindings.findChildViewById(rootView, id);
      if (txtNoConnectedDevice == null) {
        break missingId;
      }

      id = R.id.view_un_read;
      UIFrameLayout viewUnRead = ViewBindings.findChildViewById(rootView, id);
      if (viewUnRead == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast requires the layout's top-level element
      // to be a LinearLayoutCompat.
      return new ActivityMyDeviceBinding((LinearLayoutCompat) rootView, btnDeviceConnect, btnScan,
          imgDeviceLogo, imgRefresh, layoutDeviceConnected, layoutDeviceFind, layoutFindDevice,
          layoutFindDeviceHint, layoutScanRefresh, binding_layoutTitle, rvDeviceFind,
          rvDeviceHistory, scrollView, stateEmptyImg, stateEmptyTip, txtDeviceConnected,
          txtDeviceConnectedHistory, txtDeviceFind, txtDeviceName, txtDeviceSmartCard,
          txtNoConnectedDevice, viewUnRead);
    }
    // Reached only through a break; getResourceName turns the numeric ID into a readable
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a layout without a required view fail when it is bound, rather than later
    // at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
