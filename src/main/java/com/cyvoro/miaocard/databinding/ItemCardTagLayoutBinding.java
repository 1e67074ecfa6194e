/*
 * Binds item_card_tag_layout, a ConstraintLayout wrapping one BLTextView found by the id
 * txt_card_tag, with inflate producing the tree and bind looking that one id up, returning a
 * holder or throwing with the resource name when it is absent.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.miaocard.R;
import com.noober.background.view.BLTextView;

public final class ItemCardTagLayoutBinding implements ViewBinding {
  /**
   * Unlike the tag bindings whose root is the text view itself, here the root is a separate
   * container around txtCardTag.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BLTextView txtCardTag;

  private ItemCardTagLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull BLTextView txtCardTag) {
    this.rootView = rootView;
    this.txtCardTag = txtCardTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardTagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardTagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_card_tag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardTagLayoutBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the error.
    int id;
    // With a single lookup, the only id that can reach the error path is R.id.txt_card_tag.
    missingId: {
      id = R.id.txt_card_tag;
      BLTextView txtCardTag = ViewBindings.findChildViewById(rootView, id);
      if (txtCardTag == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new ItemCardTagLayoutBinding((ConstraintLayout) rootView, txtCardTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
