/*
 * Maps activity_book_file_scan_layout, a ConstraintLayout root, to typed fields: four buttons,
 * three ConstraintLayout Group helpers, an image, an included title bar, a LearnPlanProgressView
 * and six text views. inflate builds the tree with the inflater's attach flag off, attaches it
 * itself when asked, and hands the root to bind. bind resolves sixteen child ids in order and
 * wraps the title bar in a nested TitleBarLayoutBinding. It then either calls the private
 * constructor with every reference or throws a NullPointerException carrying the first missing
 * id's resource name.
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

public final class ActivityBookFileScanLayoutBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the layout's root element must be a
   * ConstraintLayout or a subclass of it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnScanAll;

  @NonNull
  public final BLButton btnScanCancel;

  @NonNull
  public final BLButton btnScanConfirm;

  @NonNull
  public final BLButton btnScanCustom;

  /**
   * A Group's visibility is applied to every view it references, so setting visibility on
   * groupScan, groupScanResult or groupScanning switches a whole set of views at once.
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
   * The nested binding of the included title bar, created in bind from the child with id
   * layout_title.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final LearnPlanProgressView pbScanning;

  @NonNull
  public final TextView txtAudioScanHint;

  @NonNull
  public final TextView txtScanResultCount;

  /**
   * Backed by id txt_scan_result_count_1; the next field by txt_scan_result_count_2. The
   * underscore before the digit is dropped in the field names.
   */
  @NonNull
  public final TextView txtScanResultCount1;

  @NonNull
  public final TextView txtScanResultCount2;

  @NonNull
  public final TextView txtScanning;

  @NonNull
  public final TextView txtScanningProgress;

  /**
   * Seventeen parameters whose order must match the call at the end of bind. The three Group
   * parameters, and the six trailing TextView ones, can be swapped among themselves without a
   * compile error.
   */
  private ActivityBookFileScanLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnScanAll, @NonNull BLButton btnScanCancel,
      @NonNull BLButton btnScanConfirm, @NonNull BLButton btnScanCustom, @NonNull Group groupScan,
      @NonNull Group groupScanResult, @NonNull Group groupScanning,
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
  public static ActivityBookFileScanLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookFileScanLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root is returned rather than the parent. The manual
    // addView below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_book_file_scan_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookFileScanLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // The first null lookup breaks out of this block with id set to that view's id. For example, a
    // layout lacking group_scan_result breaks with id = R.id.group_scan_result after the four
    // buttons and group_scan were found, and group_scanning onward is never searched. Found views
    // are assigned to their declared types, so each id must be declared in the layout with a
    // matching widget type.
    missingId: {
      id = R.id.btn_scan_all;
      AppCompatButton btnScanAll = ViewBindings.findChildViewById(rootView, id);
      if (btnScanAll == null) {
        break missingId;
      }

      id = R.id.btn_scan_cancel;
      BLButton btnScanCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnScanCancel == null) {
        break missingId;
      }

      id = R.id.btn_scan_confirm;
      BLButton btnScanConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnScanConfirm == null) {
        break missingId;
      }

      id = R.id.btn_scan_custom;
      BLButton btnScanCustom = ViewBindings.findChildViewById(rootView, id);
      if (btnScanCustom == null) {
        break missingId;
      }

      id = R.id.group_scan;
      Group groupScan = ViewBindings.findChildViewById(rootView, id);
      if (groupScan == null) {
        break missingId;
      }

      id = R.id.group_scan_result;
      Group groupScanResult = ViewBindings.findChildViewById(rootView, id);
      if (groupScanResult == null) {
        break missingId;
      }

      id = R.id.group_scanning;
      Group groupScanning = ViewBindings.findChildViewById(rootView, id);
      if (groupScanning == null) {
        break missingId;
      }

      id = R.id.img_audio_scan;
      AppCompatImageView imgAudioScan = ViewBindings.findChildViewById(rootView, id);
      if (imgAudioScan == null) {
        break missingId;
      }

      // Found as a plain View because it is turned into a nested binding, not stored directly.
      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Runs before pb_scanning and the text views are checked, so it is called even when one of
      // those later turns out to be missing.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.pb_scanning;
      LearnPlanProgressView pbScanning = ViewBindings.findChildViewById(rootView, id);
      if (pbScanning == null) {
        break missingId;
      }

      id = R.id.txt_audio_scan_hint;
      TextView txtAudioScanHint = ViewBindings.findChildViewById(rootView, id);
      if (txtAudioScanHint == null) {
        break missingId;
      }

      id = R.id.txt_scan_result_count;
      TextView txtScanResultCount = ViewBindings.findChildViewById(rootView, id);
      if (txtScanResultCount == null) {
        break missingId;
      }

      id = R.id.txt_scan_result_count_1;
      TextView txtScanResultCount1 = ViewBindings.findChildViewById(rootView, id);
      if (txtScanResultCount1 == null) {
        break missingId;
      }

      id = R.id.txt_scan_result_count_2;
      TextView txtScanResultCount2 = ViewBindings.findChildViewById(rootView, id);
      if (txtScanResultCount2 == null) {
        break missingId;
      }

      id = R.id.txt_scanning;
      TextView txtScanning = ViewBindings.findChildViewById(rootView, id);
      if (txtScanning == null) {
        break missingId;
      }

      id = R.id.txt_scanning_progress;
      TextView txtScanningProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtScanningProgress == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The cast requires a ConstraintLayout
      // root.
      return new ActivityBookFileScanLayoutBinding((ConstraintLayout) rootView, btnScanAll,
          btnScanCancel, btnScanConfirm, btnScanCustom, groupScan, groupScanResult, groupScanning,
          imgAudioScan, binding_layoutTitle, pbScanning, txtAudioScanHint, txtScanResultCount,
          txtScanResultCount1, txtScanResultCount2, txtScanning, txtScanningProgress);
    }
    // Reached only through a break, with id naming the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
