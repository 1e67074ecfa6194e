/*
 * Holds the message and ol text views of a list row whose root is a LinearLayoutCompat. inflate
 * passes the new root to bind. bind looks up txt_msg, then txt_ol, and returns a binding only when
 * it finds both.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemOlTextLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView txtMsg;

  @NonNull
  public final TextView txtOl;

  /**
   * Private, so every instance comes from bind with both text views found.
   */
  private ItemOlTextLayoutBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView txtMsg,
      @NonNull TextView txtOl) {
    this.rootView = rootView;
    this.txtMsg = txtMsg;
    this.txtOl = txtOl;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOlTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOlTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is added to it below when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ol_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOlTextLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Suppose txt_msg is found but txt_ol is not: id is R.id.txt_ol at the break, and the
    // exception reports txt_ol.
    missingId: {
      id = R.id.txt_msg;
      TextView txtMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtMsg == null) {
        break missingId;
      }

      id = R.id.txt_ol;
      TextView txtOl = ViewBindings.findChildViewById(rootView, id);
      if (txtOl == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is some other container type.
      return new ItemOlTextLayoutBinding((LinearLayoutCompat) rootView, txtMsg, txtOl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
