/*
 * Holds typed references to the views of the dialog_card_package_menu_layout resource: a
 * LinearLayoutCompat root, seven UILinearLayout rows and one TextView. An instance comes from
 * inflate, which inflates the layout and passes the root to bind, or from bind called directly on
 * a view that is already inflated. bind looks up each child by id in a fixed order and builds the
 * object only when every lookup succeeds. Otherwise it throws, naming the first id it could not
 * find.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogCardPackageMenuLayoutBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns the concrete LinearLayoutCompat type
   * rather than a plain View.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final UILinearLayout layoutCardPackDirEdit;

  @NonNull
  public final UILinearLayout layoutCardPackEditInfo;

  @NonNull
  public final UILinearLayout layoutCardPackShare;

  @NonNull
  public final UILinearLayout layoutCardPackageAddCard;

  @NonNull
  public final UILinearLayout layoutCardPackageAdjust;

  @NonNull
  public final UILinearLayout layoutCardPackageDelete;

  @NonNull
  public final UILinearLayout layoutCardPackageStop;

  @NonNull
  public final TextView txtLearnStartOrStop;

  private DialogCardPackageMenuLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull UILinearLayout layoutCardPackDirEdit,
      @NonNull UILinearLayout layoutCardPackEditInfo, @NonNull UILinearLayout layoutCardPackShare,
      @NonNull UILinearLayout layoutCardPackageAddCard,
      @NonNull UILinearLayout layoutCardPackageAdjust,
      @NonNull UILinearLayout layoutCardPackageDelete,
      @NonNull UILinearLayout layoutCardPackageStop, @NonNull TextView txtLearnStartOrStop) {
    this.rootView = rootView;
    this.layoutCardPackDirEdit = layoutCardPackDirEdit;
    this.layoutCardPackEditInfo = layoutCardPackEditInfo;
    this.layoutCardPackShare = layoutCardPackShare;
    this.layoutCardPackageAddCard = layoutCardPackageAddCard;
    this.layoutCardPackageAdjust = layoutCardPackageAdjust;
    this.layoutCardPackageDelete = layoutCardPackageDelete;
    this.layoutCardPackageStop = layoutCardPackageStop;
    this.txtLearnStartOrStop = txtLearnStartOrStop;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCardPackageMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCardPackageMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. Attaching is
    // always false here and done by hand below, so one path serves both flag values. A true
    // attachToParent needs a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.dialog_card_package_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCardPackageMenuLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed, which the exception then names.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss: if both the share row and the delete
      // row were absent, only layout_card_pack_share would be reported.
      id = R.id.layout_card_pack_dir_edit;
      UILinearLayout layoutCardPackDirEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackDirEdit == null) {
        break missingId;
      }

      id = R.id.layout_card_pack_edit_info;
      UILinearLayout layoutCardPackEditInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackEditInfo == null) {
        break missingId;
      }

      id = R.id.layout_card_pack_share;
      UILinearLayout layoutCardPackShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackShare == null) {
        break missingId;
      }

      id = R.id.layout_card_package_add_card;
      UILinearLayout layoutCardPackageAddCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackageAddCard == null) {
        break missingId;
      }

      id = R.id.layout_card_package_adjust;
      UILinearLayout layoutCardPackageAdjust = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackageAdjust == null) {
        break missingId;
      }

      id = R.id.layout_card_package_delete;
      UILinearLayout layoutCardPackageDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackageDelete == null) {
        break missingId;
      }

      id = R.id.layout_card_package_stop;
      UILinearLayout layoutCardPackageStop = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackageStop == null) {
        break missingId;
      }

      id = R.id.txt_learn_start_or_stop;
      TextView txtLearnStartOrStop = ViewBindings.findChildViewById(rootView, id);
      if (txtLearnStartOrStop == null) {
        break missingId;
      }

      // The cast expects the inflated root to be a LinearLayoutCompat; any other root type ends in
      // a ClassCastException instead of the missing-view error.
      return new DialogCardPackageMenuLayoutBinding((LinearLayoutCompat) rootView,
          layoutCardPackDirEdit, layoutCardPackEditInfo, layoutCardPackShare,
          layoutCardPackageAddCard, layoutCardPackageAdjust, layoutCardPackageDelete,
          layoutCardPackageStop, txtLearnStartOrStop);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so the
    // message names the XML id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
