/*
 * Holds the views of the dialog_card_pack_dir_operate_layout tree: a LinearLayoutCompat root, four
 * UILinearLayout children and one AppCompatTextView. Callers get an instance by inflating through
 * either inflate overload or by calling bind on an existing view, and both paths go through bind.
 * bind checks the five children one at a time in a fixed order and builds the object only when all
 * are present. As a result, each public field is non-null for the life of the binding and is set
 * once in the private constructor.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogCardPackDirOperateLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final UILinearLayout layoutCardPackDirDlt;

  @NonNull
  public final UILinearLayout layoutCardPackDirMove;

  @NonNull
  public final UILinearLayout layoutCardPackDirRename;

  @NonNull
  public final UILinearLayout layoutNewDir;

  @NonNull
  public final AppCompatTextView txtDirName;

  private DialogCardPackDirOperateLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull UILinearLayout layoutCardPackDirDlt,
      @NonNull UILinearLayout layoutCardPackDirMove,
      @NonNull UILinearLayout layoutCardPackDirRename,
      @NonNull UILinearLayout layoutNewDir,
      @NonNull AppCompatTextView txtDirName) {
    this.rootView = rootView;
    this.layoutCardPackDirDlt = layoutCardPackDirDlt;
    this.layoutCardPackDirMove = layoutCardPackDirMove;
    this.layoutCardPackDirRename = layoutCardPackDirRename;
    this.layoutNewDir = layoutNewDir;
    this.txtDirName = txtDirName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCardPackDirOperateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment; the root then carries no
    // container-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCardPackDirOperateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so inflation never attaches. The
    // addView below does it, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_card_pack_dir_operate_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCardPackDirOperateLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Lookup order is layout_card_pack_dir_dlt, move, rename, layout_new_dir, then txt_dir_name.
      // The first absent one stops the search and is the one named in the exception.
      id = R.id.layout_card_pack_dir_dlt;
      UILinearLayout layoutCardPackDirDlt = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackDirDlt == null) {
        break missingId;
      }

      id = R.id.layout_card_pack_dir_move;
      UILinearLayout layoutCardPackDirMove = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackDirMove == null) {
        break missingId;
      }

      id = R.id.layout_card_pack_dir_rename;
      UILinearLayout layoutCardPackDirRename = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackDirRename == null) {
        break missingId;
      }

      id = R.id.layout_new_dir;
      UILinearLayout layoutNewDir = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewDir == null) {
        break missingId;
      }

      id = R.id.txt_dir_name;
      AppCompatTextView txtDirName = ViewBindings.findChildViewById(rootView, id);
      if (txtDirName == null) {
        break missingId;
      }

      // Reached only when all five lookups returned a view; the root cast throws
      // ClassCastException if the bound view is not a LinearLayoutCompat.
      return new DialogCardPackDirOperateLayoutBinding((LinearLayoutCompat) rootView,
          layoutCardPackDirDlt, layoutCardPackDirMove, layoutCardPackDirRename, layoutNewDir,
          txtDirName);
    }
    // Resolves the numeric id to its full resource name so the message identifies the view; for
    // example, a tree without txt_dir_name yields a message ending in that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
