/*
 * Binds the item_card_type layout: a UILinearLayout root with one BLTextView, txtType. bind looks
 * up that single child and throws with its resource name if it is absent.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;
import com.noober.background.view.BLTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCardTypeBinding implements ViewBinding {
  @NonNull
  private final UILinearLayout rootView;

  @NonNull
  public final BLTextView txtType;

  /**
   * Private so instances come only from bind, after txtType has been found.
   */
  private ItemCardTypeBinding(@NonNull UILinearLayout rootView, @NonNull BLTextView txtType) {
    this.rootView = rootView;
    this.txtType = txtType;
  }

  @Override
  @NonNull
  public UILinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is sized against the parent but attached only by the addView call below, when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_card_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A single lookup, so a failure here always reports txt_type.
      id = R.id.txt_type;
      BLTextView txtType = ViewBindings.findChildViewById(rootView, id);
      if (txtType == null) {
        break missingId;
      }

      // Casting assumes the layout's root element is a UILinearLayout.
      return new ItemCardTypeBinding((UILinearLayout) rootView, txtType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
