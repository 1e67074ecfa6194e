/*
 * Binds the views of the activity_audio_file_scan_layout resource to sixteen typed fields on a
 * ConstraintLayout root. inflate creates the tree and bind resolves each child by id. bind stops
 * at the first absent id and throws with that id's resource name. The three ConstraintLayout Group
 * fields are kept beside the views they cover, so callers can switch whole sets of views by
 * setting the visibility of one Group. The title bar is bound through TitleBarLayoutBinding rather
 * than stored as a view.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once in the private constructor, so a binding always reflects the
 * tree it was created from.
 */
public final class ActivityAudioFileScanLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnScanAll is an AppCompatButton, while the other three buttons are BLButton. Each is cast to
   * its own class, so swapping button types in the layout requires changing the matching field
   * type here.
   */
  @NonNull
  public final AppCompatButton btnScanAll;

  @NonNull
  public final BLButton btnScanCancel;

  @NonNull
  public final BLButton btnScanConfirm;

  @NonNull
  public final BLButton btnScanCustom;

  /**
   * These are ConstraintLayout Group helpers. Setting visibility on one applies it to each view
   * the group references in the layout.
   */
  @NonNull
  public final Group groupScan;

  @NonNull
  public final Group groupScanResult;

  @NonNull
  public final Group groupScanning;

  @NonNull
  public final AppCompatImageView imgAudioScan;

  /**
   * Holds the nested title bar binding, not the included view itself.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  /**
   * Cast to LearnPlanProgressView. A different view class under pb_scanning makes bind throw
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final LearnPlanProgressView pbScanning;

  @NonNull
  public final TextView txtAudioScanHint;

  /**
   * The three result-count text views share a name prefix. The suffixes 1 and 2 come from the ids
   * txt_scan_result_count_1 and txt_scan_result_count_2.
   */
  @NonNull
  public final TextView txtScanResultCount;

  @NonNull
  public final TextView txtScanResultCount1;

  @NonNull
  public final TextView txtScanResultCount2;

  @NonNull
  public final TextView txtScanning;

  @NonNull
  public final TextView txtScanningProgress;

  private ActivityAudioFileScanLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnScanAll, @NonNull BLButton btnScanCancel,
      @NonNull BLButton btnScanConfirm, @NonNull BLButton btnScanCustom,
      @NonNull Group groupScan, @NonNull Group groupScanResult, @NonNull Group groupScanning,
      @NonNull AppCompatImageView imgAudioScan, @NonNull TitleBarLayoutBinding layoutTitle,
      @NonNull LearnPlanProgressView pbScanning, @NonNull TextView txtAudioScanHint,
      @NonNull TextView txtScanResultCount, @NonNull TextView txtScanResultCount1,
      @NonNull TextView txtScanResultCount2, @NonNull TextView txtScanning,
      @NonNull TextView txtScanningProgress) {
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
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioFileScanLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, leaving placement of the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioFileScanLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attachment, so it returns the layout's root that bind
    // expects. Attaching to parent, if requested, is done by the next step.
    View root = inflater.inflate(R.layout.activity_audio_file_scan_layout, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioFileScanLayoutBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id always holds the id being looked up at that moment. When a lookup returns null, the
      // break skips the remaining lookups and the constructor, and the code after the block
      // reports that id.
      id = R.id.btn_scan_all;
      AppCompatButton btnScanAll = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnScanAll == null) {
        break missingId;
      }

      id = R.id.btn_scan_cancel;
      BLButton btnScanCancel = (BLButton) ViewBindings.findChildViewById(rootView, id);
      if (btnScanCancel == null) {
        break missingId;
      }

      id = R.id.btn_scan_confirm;
      BLButton btnScanConfirm = (BLButton) ViewBindings.findChildViewById(rootView, id);
      if (btnScanConfirm == null) {
        break missingId;
      }

      id = R.id.btn_scan_custom;
      BLButton btnScanCustom = (BLButton) ViewBindings.findChildViewById(rootView, id);
      if (btnScanCustom == null) {
        break missingId;
      }

      id = R.id.group_scan;
      // Group objects are views in the ConstraintLayout tree, so they are found by id the same way
      // as the visible views.
      Group groupScan = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupScan == null) {
        break missingId;
      }

      id = R.id.group_scan_result;
      Group groupScanResult = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupScanResult == null) {
        break missingId;
      }

      id = R.id.group_scanning;
      Group groupScanning = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupScanning == null) {
        break missingId;
      }

      id = R.id.img_audio_scan;
      AppCompatImageView imgAudioScan = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgAudioScan == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The nested bind runs before pb_scanning and the text views are checked. If it throws,
      // those later lookups never happen and the error does not come from this method's missingId
      // path.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.pb_scanning;
      // Nine lookups have already succeeded when this one runs. If pb_scanning is absent, id is
      // left at R.id.pb_scanning and that is the name reported.
      LearnPlanProgressView pbScanning = (LearnPlanProgressView) ViewBindings.findChildViewById(rootView, id);
      if (pbScanning == null) {
        break missingId;
      }

      id = R.id.txt_audio_scan_hint;
      TextView txtAudioScanHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtAudioScanHint == null) {
        break missingId;
      }

      id = R.id.txt_scan_result_count;
      TextView txtScanResultCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtScanResultCount == null) {
        break missingId;
      }

      id = R.id.txt_scan_result_count_1;
      TextView txtScanResultCount1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtScanResultCount1 == null) {
        break missingId;
      }

      id = R.id.txt_scan_result_count_2;
      TextView txtScanResultCount2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtScanResultCount2 == null) {
        break missingId;
      }

      id = R.id.txt_scanning;
      TextView txtScanning = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtScanning == null) {
        break missingId;
      }

      id = R.id.txt_scanning_progress;
      TextView txtScanningProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtScanningProgress == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups found their views. The root cast requires the
      // inflated root to be a ConstraintLayout.
      return new ActivityAudioFileScanLayoutBinding((ConstraintLayout) rootView, btnScanAll,
          btnScanCancel, btnScanConfirm, btnScanCustom, groupScan, groupScanResult, groupScanning,
          imgAudioScan, binding_layoutTitle, pbScanning, txtAudioScanHint, txtScanResultCount,
          txtScanResultCount1, txtScanResultCount2, txtScanning, txtScanningProgress);
    }
    // Converts the stored numeric id into its resource name, which follows the fixed message
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
