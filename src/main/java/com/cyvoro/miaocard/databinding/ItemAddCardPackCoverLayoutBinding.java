/*
 * Binds R.layout.item_add_card_pack_cover_layout, a FrameLayout holding a single UIImageView, to a
 * typed field; inflate creates the tree and bind looks up img_cover, throwing at once if it is
 * absent.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.layout.UIImageView;
import com.cyvoro.miaocard.R;

public final class ItemAddCardPackCoverLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UIImageView imgCover;

  private ItemAddCardPackCoverLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull UIImageView imgCover) {
    this.rootView = rootView;
    this.imgCover = imgCover;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddCardPackCoverLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddCardPackCoverLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params; attaching happens next and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_add_card_pack_cover_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddCardPackCoverLayoutBinding bind(@NonNull View rootView) {
    // With one lookup, id can only be img_cover when the block is left by break.
    int id;
    missingId: {
      id = R.id.img_cover;
      UIImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      // Reached only when img_cover exists below the root; the root itself must be a FrameLayout
      // or this cast throws ClassCastException.
      return new ItemAddCardPackCoverLayoutBinding((FrameLayout) rootView, imgCover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
