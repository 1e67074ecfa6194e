/*
 * Binds item_card_package_dir_layout, a ConstraintLayout row holding an arrow image, a card count
 * text and a directory name text, to public final fields. inflate builds the tree and passes its
 * root to bind, which looks up the three ids in order and creates the holder only when all are
 * found. The first id that cannot be found is reported by resource name in a NullPointerException.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.miaocard.R;

public final class ItemCardPackageDirLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final TextView txtCardCount;

  @NonNull
  public final TextView txtDirName;

  private ItemCardPackageDirLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgArrow, @NonNull TextView txtCardCount,
      @NonNull TextView txtDirName) {
    this.rootView = rootView;
    this.imgArrow = imgArrow;
    this.txtCardCount = txtCardCount;
    this.txtDirName = txtDirName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardPackageDirLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root has no parent-made layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardPackageDirLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_card_package_dir_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardPackageDirLayoutBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the error.
    int id;
    // Example: if only txt_card_count is missing, img_arrow passes, the second check breaks with
    // id set to R.id.txt_card_count, and txt_dir_name is never looked up.
    missingId: {
      id = R.id.img_arrow;
      AppCompatImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.txt_card_count;
      TextView txtCardCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCardCount == null) {
        break missingId;
      }

      id = R.id.txt_dir_name;
      TextView txtDirName = ViewBindings.findChildViewById(rootView, id);
      if (txtDirName == null) {
        break missingId;
      }

      return new ItemCardPackageDirLayoutBinding((ConstraintLayout) rootView, imgArrow,
          txtCardCount, txtDirName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
