/*
 * Builds a typed view binding for a layout whose root is a LinearLayoutCompat holding three
 * UILinearLayout rows, two SwitchCompat toggles, a nested title bar binding and ten UITextView
 * entries. Callers either inflate the layout through one of the two inflate overloads or pass an
 * already inflated root to bind. Both inflate paths end in bind, which finds every required child
 * by resource id and hands them to the private constructor. A binding object is produced only when
 * all sixteen children are present; otherwise bind throws, so callers can read the public fields
 * without null checks.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;

import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.common.widget.layout.UITextView;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityCardPackToolsLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to LinearLayoutCompat
   * so callers need no cast.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final UILinearLayout layoutConnectDeviceTools;

  @NonNull
  public final UILinearLayout layoutSwitchShareCardPack;

  @NonNull
  public final UILinearLayout layoutSwitchWebCache;

  @NonNull
  public final SwitchCompat switchCardPackShare;

  @NonNull
  public final SwitchCompat switchWebCache;

  /**
   * Unlike the other fields this holds a nested binding, not a view: bind finds the title bar's
   * root by R.id.title_bar and binds it with TitleBarLayoutBinding.bind.
   */
  @NonNull
  public final TitleBarLayoutBinding titleBar;

  @NonNull
  public final UITextView txtAboutMyTools;

  @NonNull
  public final UITextView txtAppRate;

  @NonNull
  public final UITextView txtCardPack;

  @NonNull
  public final UITextView txtDeviceBatchUpdate;

  @NonNull
  public final UITextView txtDeviceScan;

  @NonNull
  public final UITextView txtFileMd5;

  @NonNull
  public final UITextView txtScan;

  @NonNull
  public final UITextView txtShareTools;

  @NonNull
  public final UITextView txtShutdown;

  @NonNull
  public final UITextView txtUploadLog;

  /**
   * Only bind calls this constructor, after it has checked every view, so the constructor stores
   * the references without checks of its own.
   */
  private ActivityCardPackToolsLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull UILinearLayout layoutConnectDeviceTools,
      @NonNull UILinearLayout layoutSwitchShareCardPack, @NonNull UILinearLayout layoutSwitchWebCache,
      @NonNull SwitchCompat switchCardPackShare, @NonNull SwitchCompat switchWebCache,
      @NonNull TitleBarLayoutBinding titleBar, @NonNull UITextView txtAboutMyTools,
      @NonNull UITextView txtAppRate, @NonNull UITextView txtCardPack,
      @NonNull UITextView txtDeviceBatchUpdate, @NonNull UITextView txtDeviceScan,
      @NonNull UITextView txtFileMd5, @NonNull UITextView txtScan, @NonNull UITextView txtShareTools,
      @NonNull UITextView txtShutdown, @NonNull UITextView txtUploadLog) {
    this.rootView = rootView;
    this.layoutConnectDeviceTools = layoutConnectDeviceTools;
    this.layoutSwitchShareCardPack = layoutSwitchShareCardPack;
    this.layoutSwitchWebCache = layoutSwitchWebCache;
    this.switchCardPackShare = switchCardPackShare;
    this.switchWebCache = switchWebCache;
    this.titleBar = titleBar;
    this.txtAboutMyTools = txtAboutMyTools;
    this.txtAppRate = txtAppRate;
    this.txtCardPack = txtCardPack;
    this.txtDeviceBatchUpdate = txtDeviceBatchUpdate;
    this.txtDeviceScan = txtDeviceScan;
    this.txtFileMd5 = txtFileMd5;
    this.txtScan = txtScan;
    this.txtShareTools = txtShareTools;
    this.txtShutdown = txtShutdown;
    this.txtUploadLog = txtUploadLog;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardPackToolsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false leaves the inflated root detached and without layout
    // parameters resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardPackToolsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching there would make it return the
    // parent rather than this layout's root. The root is added by hand below instead. When
    // attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.activity_card_pack_tools_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardPackToolsLayoutBinding bind(@NonNull View rootView) {
    // Breaking out of the block means the view with the current id was not found.
    int id;
    // Each step stores its id before the lookup, so after a break the id still names the first
    // view that was not found.
    missingId: {
      id = R.id.layout_connect_device_tools;
      // The cast assumes the layout declares this id with a matching view type; a different type
      // raises ClassCastException here rather than the missing-view error below.
      UILinearLayout layoutConnectDeviceTools = (UILinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutConnectDeviceTools == null) {
        break missingId;
      }

      id = R.id.layout_switch_share_card_pack;
      UILinearLayout layoutSwitchShareCardPack = (UILinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitchShareCardPack == null) {
        break missingId;
      }

      id = R.id.layout_switch_web_cache;
      UILinearLayout layoutSwitchWebCache = (UILinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitchWebCache == null) {
        break missingId;
      }

      id = R.id.switch_card_pack_share;
      SwitchCompat switchCardPackShare = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (switchCardPackShare == null) {
        break missingId;
      }

      id = R.id.switch_web_cache;
      SwitchCompat switchWebCache = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (switchWebCache == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // The view is left uncast because the nested binding's bind performs its own lookups inside
      // it and may throw its own missing-view error.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_titleBar = TitleBarLayoutBinding.bind(titleBar);

      id = R.id.txt_about_my_tools;
      UITextView txtAboutMyTools = (UITextView) ViewBindings.findChildViewById(rootView, id);
      if (txtAboutMyTools == null) {
        break missingId;
      }

      id = R.id.txt_app_rate;
      UITextView txtAppRate = (UITextView) ViewBindings.findChildViewById(rootView, id);
      if (txtAppRate == null) {
        break missingId;
      }

      id = R.id.txt_card_pack;
      UITextView txtCardPack = (UITextView) ViewBindings.findChildViewById(rootView, id);
      if (txtCardPack == null) {
        break missingId;
      }

      id = R.id.txt_device_batch_update;
      UITextView txtDeviceBatchUpdate = (UITextView) ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceBatchUpdate == null) {
        break missingId;
      }

      id = R.id.txt_device_scan;
      UITextView txtDeviceScan = (UITextView) ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceScan == null) {
        break missingId;
      }

      id = R.id.txt_file_md5;
      UITextView txtFileMd5 = (UITextView) ViewBindings.findChildViewById(rootView, id);
      if (txtFileMd5 == null) {
        break missingId;
      }

      id = R.id.txt_scan;
      UITextView txtScan = (UITextView) ViewBindings.findChildViewById(rootView, id);
      if (txtScan == null) {
        break missingId;
      }

      id = R.id.txt_share_tools;
      UITextView txtShareTools = (UITextView) ViewBindings.findChildViewById(rootView, id);
      if (txtShareTools == null) {
        break missingId;
      }

      id = R.id.txt_shutdown;
      UITextView txtShutdown = (UITextView) ViewBindings.findChildViewById(rootView, id);
      if (txtShutdown == null) {
        break missingId;
      }

      id = R.id.txt_upload_log;
      UITextView txtUploadLog = (UITextView) ViewBindings.findChildViewById(rootView, id);
      if (txtUploadLog == null) {
        break missingId;
      }

      // The root cast happens only after all sixteen lookups succeed, so a wrong root type is
      // reported only when every child exists.
      return new ActivityCardPackToolsLayoutBinding((LinearLayoutCompat) rootView,
          layoutConnectDeviceTools, layoutSwitchShareCardPack, layoutSwitchWebCache,
          switchCardPackShare, switchWebCache, binding_titleBar, txtAboutMyTools, txtAppRate,
          txtCardPack, txtDeviceBatchUpdate, txtDeviceScan, txtFileMd5, txtScan, txtShareTools,
          txtShutdown, txtUploadLog);
    }
    // getResourceName gives the full package:type/entry form. For example, if every lookup
    // succeeds up to txt_file_md5 and txt_scan is absent, id holds R.id.txt_scan and the message
    // ends in "id/txt_scan".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
