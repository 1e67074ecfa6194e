/*
 * Holds typed references to the views of the activity_file_scan_result_layout layout, whose root
 * is a ConstraintLayout. The two inflate methods build the view tree and hand it to bind, which
 * can also be called on a tree inflated elsewhere. bind looks up eight ids in a fixed order, turns
 * the included title bar into a TitleBarLayoutBinding and only then calls the private constructor.
 * Any missing id ends the lookup at once with a NullPointerException naming that view, so a
 * returned object never holds a null field.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.alpha.UIAlphaLinearLayout;
import com.cyvoro.miaocard.R;
import com.noober.background.view.BLButton;

public final class ActivityFileScanResultLayoutBinding implements ViewBinding {
  /**
   * Unlike the other screens' bindings, this root is a ConstraintLayout, so bind's final cast
   * fails with ClassCastException if the layout's top view is a different class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BLButton btnScanUpdate;

  /**
   * A ConstraintLayout Guideline, which draws nothing itself; moving it, for example with
   * setGuidelineBegin, shifts the views constrained to it.
   */
  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final AppCompatImageView imgSelectAllState;

  @NonNull
  public final FrameLayout layoutBottom;

  @NonNull
  public final UIAlphaLinearLayout layoutSelectAll;

  /**
   * A nested binding for the included title bar rather than the include's View, so the title bar's
   * children are reached through this object's own fields.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView txtFileSource;

  /**
   * Private: only bind calls it, after checking each argument for null.
   */
  private ActivityFileScanResultLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull BLButton btnScanUpdate, @NonNull Guideline guidelineTop,
      @NonNull AppCompatImageView imgSelectAllState, @NonNull FrameLayout layoutBottom,
      @NonNull UIAlphaLinearLayout layoutSelectAll, @NonNull TitleBarLayoutBinding layoutTitle,
      @NonNull RecyclerView recyclerView, @NonNull TextView txtFileSource) {
    this.rootView = rootView;
    this.btnScanUpdate = btnScanUpdate;
    this.guidelineTop = guidelineTop;
    this.imgSelectAllState = imgSelectAllState;
    this.layoutBottom = layoutBottom;
    this.layoutSelectAll = layoutSelectAll;
    this.layoutTitle = layoutTitle;
    this.recyclerView = recyclerView;
    this.txtFileSource = txtFileSource;
  }

  /**
   * Returns the ConstraintLayout bind was given, not a copy or a wrapper.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileScanResultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_width and layout_height attributes are dropped; the
    // three-argument form keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileScanResultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is wanted, because inflating with true would
    // return parent and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.activity_file_scan_result_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileScanResultLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with id holding that view's id.
    int id;
    missingId: {
      // Order of lookups decides which id is reported: with both btn_scan_update and
      // txt_file_source missing, the message names btn_scan_update.
      id = R.id.btn_scan_update;
      BLButton btnScanUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnScanUpdate == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.img_select_all_state;
      AppCompatImageView imgSelectAllState = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectAllState == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      FrameLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_select_all;
      UIAlphaLinearLayout layoutSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectAll == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Wrapped as soon as its view is found; the constructor stores this binding, not the raw
      // View.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txt_file_source;
      TextView txtFileSource = ViewBindings.findChildViewById(rootView, id);
      if (txtFileSource == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new ActivityFileScanResultLayoutBinding((ConstraintLayout) rootView, btnScanUpdate,
          guidelineTop, imgSelectAllState, layoutBottom, layoutSelectAll, binding_layoutTitle,
          recyclerView, txtFileSource);
    }
    // Expands the failing id into a full package:id/name string, e.g. ending in id/guideline_top
    // when the Guideline is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
