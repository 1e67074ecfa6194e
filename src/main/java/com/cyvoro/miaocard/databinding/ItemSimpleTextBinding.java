package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvoro.miaocard.R;

import d.n0_2;
import d.p0_2;

import q3.c_2;

/**
 * The layout is a bare TextView, so getRoot and txtSimple hold the same view object.
 */
public final class ItemSimpleTextBinding implements c_2 {
  @n0_2
  private final TextView rootView;

  @n0_2
  public final TextView txtSimple;

  private ItemSimpleTextBinding(@n0_2 TextView rootView, @n0_2 TextView txtSimple) {
    this.rootView = rootView;
    this.txtSimple = txtSimple;
  }

  @Override
  @n0_2
  public TextView getRoot() {
    return rootView;
  }

  @n0_2
  public static ItemSimpleTextBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ItemSimpleTextBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_simple_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ItemSimpleTextBinding bind(@n0_2 View rootView) {
    // There is no id to report here, so a null root is rejected by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the text view. A root of any other type throws ClassCastException.
    TextView txtSimple = (TextView) rootView;

    return new ItemSimpleTextBinding((TextView) rootView, txtSimple);
  }
}
