/*
 * Binds a list row that pairs a CheckView with a text label under a LinearLayoutCompat root.
 * inflate creates the row and passes it to bind. bind finds check_view first, then txt_item, and
 * returns a holder only when both exist; otherwise it throws a NullPointerException that names the
 * missing id.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyvoro.miaocard.R;
import com.lxj.xpopup.widget.CheckView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTextCheckLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Found by id like the text label, so it must be a descendant of the root, not the root itself.
   */
  @NonNull
  public final CheckView checkView;

  @NonNull
  public final TextView txtItem;

  /**
   * Private, so instances come only from bind.
   */
  private ItemTextCheckLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CheckView checkView, @NonNull TextView txtItem) {
    this.rootView = rootView;
    this.checkView = checkView;
    this.txtItem = txtItem;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextCheckLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextCheckLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is added to it only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_text_check_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextCheckLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If check_view is absent, the block is left before txt_item is searched. The message then
    // names check_view even when both views are missing.
    missingId: {
      id = R.id.check_view;
      CheckView checkView = ViewBindings.findChildViewById(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.txt_item;
      TextView txtItem = ViewBindings.findChildViewById(rootView, id);
      if (txtItem == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or the cast throws ClassCastException.
      return new ItemTextCheckLayoutBinding((LinearLayoutCompat) rootView, checkView, txtItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
