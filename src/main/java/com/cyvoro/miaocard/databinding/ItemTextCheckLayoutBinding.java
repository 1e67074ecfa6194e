package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyvoro.miaocard.R;
import com.lxj.xpopup.widget.CheckView;

import d.n0_2;
import d.p0_2;

import q3.c_2;
import q3.d_2;

/**
 * Holds the check mark and its label from item_text_check_layout. Both are fixed after bind.
 */
public final class ItemTextCheckLayoutBinding implements c_2 {
  @n0_2
  private final LinearLayoutCompat rootView;

  @n0_2
  public final CheckView checkView;

  @n0_2
  public final TextView txtItem;

  private ItemTextCheckLayoutBinding(@n0_2 LinearLayoutCompat rootView,
      @n0_2 CheckView checkView, @n0_2 TextView txtItem) {
    this.rootView = rootView;
    this.checkView = checkView;
    this.txtItem = txtItem;
  }

  @Override
  @n0_2
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @n0_2
  public static ItemTextCheckLayoutBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ItemTextCheckLayoutBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent yields layout params only. Adding is done below when asked.
    View root = inflater.inflate(R.layout.item_text_check_layout, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ItemTextCheckLayoutBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // check_view is looked up before txt_item, so if both are absent only check_view is named in
      // the error.
      id = R.id.check_view;
      CheckView checkView = d_2.a(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.txt_item;
      TextView txtItem = d_2.a(rootView, id);
      if (txtItem == null) {
        break missingId;
      }

      // The layout root must be a LinearLayoutCompat for this cast to succeed.
      return new ItemTextCheckLayoutBinding((LinearLayoutCompat) rootView, checkView, txtItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
