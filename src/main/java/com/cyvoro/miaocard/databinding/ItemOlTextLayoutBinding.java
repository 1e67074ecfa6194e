package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyvoro.miaocard.R;

import d.n0_2;
import d.p0_2;

import q3.c_2;
import q3.d_2;

/**
 * Holds the two text views of item_ol_text_layout. The fields never change after bind.
 */
public final class ItemOlTextLayoutBinding implements c_2 {
  @n0_2
  private final LinearLayoutCompat rootView;

  @n0_2
  public final TextView txtMsg;

  @n0_2
  public final TextView txtOl;

  private ItemOlTextLayoutBinding(@n0_2 LinearLayoutCompat rootView, @n0_2 TextView txtMsg,
      @n0_2 TextView txtOl) {
    this.rootView = rootView;
    this.txtMsg = txtMsg;
    this.txtOl = txtOl;
  }

  @Override
  @n0_2
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @n0_2
  public static ItemOlTextLayoutBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ItemOlTextLayoutBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, and only on request.
    View root = inflater.inflate(R.layout.item_ol_text_layout, parent, false);
    // A true attachToParent with a null parent fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ItemOlTextLayoutBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.txt_msg;
      TextView txtMsg = d_2.a(rootView, id);
      if (txtMsg == null) {
        break missingId;
      }

      id = R.id.txt_ol;
      TextView txtOl = d_2.a(rootView, id);
      if (txtOl == null) {
        break missingId;
      }

      // The layout root must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new ItemOlTextLayoutBinding((LinearLayoutCompat) rootView, txtMsg, txtOl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
