/*
 * Binds item_card_package_dir_level_layout, an arrow image and a directory name text in a
 * LinearLayoutCompat root, to typed fields. It uses the same id names, img_arrow and txt_dir_name,
 * as the dir layout binding, but each bind call searches only the tree it is given. inflate
 * produces that tree and bind either returns the full holder or throws naming the first absent id.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.miaocard.R;

public final class ItemCardPackageDirLevelLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final TextView txtDirName;

  private ItemCardPackageDirLevelLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView imgArrow, @NonNull TextView txtDirName) {
    this.rootView = rootView;
    this.imgArrow = imgArrow;
    this.txtDirName = txtDirName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardPackageDirLevelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardPackageDirLevelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as this layout's root; attaching
    // is left to addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_card_package_dir_level_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardPackageDirLevelLayoutBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the error.
    int id;
    // Two checks in order; the code after this block is reached only when one returns null, and id
    // then holds that lookup's id.
    missingId: {
      id = R.id.img_arrow;
      AppCompatImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.txt_dir_name;
      TextView txtDirName = ViewBindings.findChildViewById(rootView, id);
      if (txtDirName == null) {
        break missingId;
      }

      // The root cast assumes the view passed in is the layout's top LinearLayoutCompat.
      return new ItemCardPackageDirLevelLayoutBinding((LinearLayoutCompat) rootView, imgArrow,
          txtDirName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
