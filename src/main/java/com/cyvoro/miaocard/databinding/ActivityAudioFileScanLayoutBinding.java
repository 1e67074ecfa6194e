package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.cyvoro.miaocard.R;
import com.cyvoro.miaocard.widget.dialog.LearnPlanProgressView;
import com.noober.background.view.BLButton;

import d.n0_2;
import d.p0_2;

import q3.c_2;
import q3.d_2;

/**
 * Holds the views of activity_audio_file_scan_layout, including three Group views and a nested
 * title bar binding. Every field is set once by bind.
 */
public final class ActivityAudioFileScanLayoutBinding implements c_2 {
  @n0_2
  private final ConstraintLayout rootView;

  @n0_2
  public final AppCompatButton btnScanAll;

  @n0_2
  public final BLButton btnScanCancel;

  @n0_2
  public final BLButton btnScanConfirm;

  @n0_2
  public final BLButton btnScanCustom;

  @n0_2
  public final Group groupScan;

  @n0_2
  public final Group groupScanResult;

  @n0_2
  public final Group groupScanning;

  @n0_2
  public final AppCompatImageView imgAudioScan;

  @n0_2
  public final TitleBarLayoutBinding layoutTitle;

  @n0_2
  public final LearnPlanProgressView pbScanning;

  @n0_2
  public final TextView txtAudioScanHint;

  @n0_2
  public final TextView txtScanResultCount;

  @n0_2
  public final TextView txtScanResultCount1;

  @n0_2
  public final TextView txtScanResultCount2;

  @n0_2
  public final TextView txtScanning;

  @n0_2
  public final TextView txtScanningProgress;

  private ActivityAudioFileScanLayoutBinding(@n0_2 ConstraintLayout rootView,
      @n0_2 AppCompatButton btnScanAll, @n0_2 BLButton btnScanCancel,
      @n0_2 BLButton btnScanConfirm, @n0_2 BLButton btnScanCustom,
      @n0_2 Group groupScan, @n0_2 Group groupScanResult, @n0_2 Group groupScanning,
      @n0_2 AppCompatImageView imgAudioScan, @n0_2 TitleBarLayoutBinding layoutTitle,
      @n0_2 LearnPlanProgressView pbScanning, @n0_2 TextView txtAudioScanHint,
      @n0_2 TextView txtScanResultCount, @n0_2 TextView txtScanResultCount1,
      @n0_2 TextView txtScanResultCount2, @n0_2 TextView txtScanning,
      @n0_2 TextView txtScanningProgress) {
    this.rootView = rootView;
    this.btnScanAll = btnScanAll;
    this.btnScanCancel = btnScanCancel;
    this.btnScanConfirm = btnScanConfirm;
    this.btnScanCustom = btnScanCustom;
    this.groupScan = groupScan;
    this.groupScanResult = groupScanResult;
    this.groupScanning = groupScanning;
    this.imgAudioScan = imgAudioScan;
    this.layoutTitle = layoutTitle;
    this.pbScanning = pbScanning;
    this.txtAudioScanHint = txtAudioScanHint;
    this.txtScanResultCount = txtScanResultCount;
    this.txtScanResultCount1 = txtScanResultCount1;
    this.txtScanResultCount2 = txtScanResultCount2;
    this.txtScanning = txtScanning;
    this.txtScanningProgress = txtScanningProgress;
  }

  @Override
  @n0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static ActivityAudioFileScanLayoutBinding inflate(@n0_2 LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ActivityAudioFileScanLayoutBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false, and the explicit addView below does
    // the attaching. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_audio_file_scan_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ActivityAudioFileScanLayoutBinding bind(@n0_2 View rootView) {
    // Views are looked up in order; the first missing one is reported by its resource name.
    int id;
    // The lookup order fixes which id is reported when several views are absent. Only the first
    // null one reaches the exception.
    missingId: {
      id = R.ViewId.btn_scan_all;
      // btn_scan_all is cast to AppCompatButton, while the other three buttons must be BLButton.
      // Changing a button's class in the layout requires changing its cast here.
      AppCompatButton btnScanAll = (AppCompatButton) d_2.a(rootView, id);
      if (btnScanAll == null) {
        break missingId;
      }

      id = R.ViewId.btn_scan_cancel;
      BLButton btnScanCancel = (BLButton) d_2.a(rootView, id);
      if (btnScanCancel == null) {
        break missingId;
      }

      id = R.ViewId.btn_scan_confirm;
      BLButton btnScanConfirm = (BLButton) d_2.a(rootView, id);
      if (btnScanConfirm == null) {
        break missingId;
      }

      id = R.ViewId.btn_scan_custom;
      BLButton btnScanCustom = (BLButton) d_2.a(rootView, id);
      if (btnScanCustom == null) {
        break missingId;
      }

      id = R.ViewId.group_scan;
      // A ConstraintLayout Group only references other views by id. Here just the Group itself has
      // to exist under this root.
      Group groupScan = (Group) d_2.a(rootView, id);
      if (groupScan == null) {
        break missingId;
      }

      id = R.ViewId.group_scan_result;
      Group groupScanResult = (Group) d_2.a(rootView, id);
      if (groupScanResult == null) {
        break missingId;
      }

      id = R.ViewId.group_scanning;
      Group groupScanning = (Group) d_2.a(rootView, id);
      if (groupScanning == null) {
        break missingId;
      }

      id = R.ViewId.img_audio_scan;
      AppCompatImageView imgAudioScan = (AppCompatImageView) d_2.a(rootView, id);
      if (imgAudioScan == null) {
        break missingId;
      }

      id = R.ViewId.layout_title;
      // The included title bar is found as a plain View and then wrapped, unlike the other
      // entries, which are stored directly.
      View layoutTitle = d_2.a(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.ViewId.pb_scanning;
      // Despite the pb prefix, this view must be a LearnPlanProgressView, not a platform
      // ProgressBar.
      LearnPlanProgressView pbScanning = (LearnPlanProgressView) d_2.a(rootView, id);
      if (pbScanning == null) {
        break missingId;
      }

      id = R.ViewId.txt_audio_scan_hint;
      TextView txtAudioScanHint = (TextView) d_2.a(rootView, id);
      if (txtAudioScanHint == null) {
        break missingId;
      }

      id = R.ViewId.txt_scan_result_count;
      TextView txtScanResultCount = (TextView) d_2.a(rootView, id);
      if (txtScanResultCount == null) {
        break missingId;
      }

      // The resource names end in _1 and _2 while the fields end in 1 and 2. The exception message
      // uses the resource form, for example txt_scan_result_count_1.
      id = R.ViewId.txt_scan_result_count_1;
      TextView txtScanResultCount1 = (TextView) d_2.a(rootView, id);
      if (txtScanResultCount1 == null) {
        break missingId;
      }

      id = R.ViewId.txt_scan_result_count_2;
      TextView txtScanResultCount2 = (TextView) d_2.a(rootView, id);
      if (txtScanResultCount2 == null) {
        break missingId;
      }

      id = R.ViewId.txt_scanning;
      TextView txtScanning = (TextView) d_2.a(rootView, id);
      if (txtScanning == null) {
        break missingId;
      }

      id = R.ViewId.txt_scanning_progress;
      TextView txtScanningProgress = (TextView) d_2.a(rootView, id);
      if (txtScanningProgress == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. This cast is reached only after all sixteen lookups
      // succeed.
      return new ActivityAudioFileScanLayoutBinding((ConstraintLayout) rootView, btnScanAll,
          btnScanCancel, btnScanConfirm, btnScanCustom, groupScan, groupScanResult, groupScanning,
          imgAudioScan, binding_layoutTitle, pbScanning, txtAudioScanHint, txtScanResultCount,
          txtScanResultCount1, txtScanResultCount2, txtScanning, txtScanningProgress);
    }
    // The missing view is reported as a NullPointerException whose message carries the full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
