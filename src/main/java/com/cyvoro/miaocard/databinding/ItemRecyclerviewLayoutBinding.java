package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvoro.miaocard.R;

import d.n0_2;
import d.p0_2;

import q3.c_2;
import q3.d_2;

/**
 * Holds the single list of item_recyclerview_layout. Its root is a FrameLayout wrapping it.
 */
public final class ItemRecyclerviewLayoutBinding implements c_2 {
  @n0_2
  private final FrameLayout rootView;

  @n0_2
  public final RecyclerView recyclerView;

  private ItemRecyclerviewLayoutBinding(@n0_2 FrameLayout rootView,
      @n0_2 RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @n0_2
  public FrameLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static ItemRecyclerviewLayoutBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ItemRecyclerviewLayoutBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the parent yields layout params without the view being added twice.
    View root = inflater.inflate(R.layout.item_recyclerview_layout, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ItemRecyclerviewLayoutBinding bind(@n0_2 View rootView) {
    int id = R.id.recyclerView;
    RecyclerView recyclerView = d_2.a(rootView, id);
    // Only one view is required, so no labeled block is needed. Its id goes straight into the
    // error.
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast fails with ClassCastException unless the layout root is a FrameLayout.
    return new ItemRecyclerviewLayoutBinding((FrameLayout) rootView, recyclerView);
  }
}
