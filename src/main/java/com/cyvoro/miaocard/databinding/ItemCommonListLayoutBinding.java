/*
 * Inflates or wraps the item_common_list_layout tree and exposes its FrameLayout root, plus a
 * RecyclerView and a SmartRefreshLayout found beneath it. Both inflate overloads funnel into bind,
 * which looks up each child by id in a fixed order. If one is missing, bind throws a
 * NullPointerException naming the first absent id. layoutContainer and the private root are the
 * same FrameLayout instance.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.miaocard.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ItemCommonListLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  private ItemCommonListLayoutBinding(@NonNull final FrameLayout rootView,
      @NonNull final FrameLayout layoutContainer, @NonNull final RecyclerView recyclerView,
      @NonNull final SmartRefreshLayout smartRefreshLayout) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonListLayoutBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonListLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout params, and attaching is left to the
    // explicit addView below. As a result, attachToParent true needs a non-null parent.
    final View root = inflater.inflate(R.layout.item_common_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonListLayoutBinding bind(@NonNull final View rootView) {
    // The root is cast directly, so bind throws ClassCastException for any root that is not a
    // FrameLayout.
    final FrameLayout layoutContainer = (FrameLayout) rootView;

    final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
    if (recyclerView == null) {
      return throwMissingId(rootView, R.id.recyclerView);
    }

    final SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, R.id.smart_refresh_layout);
    if (smartRefreshLayout == null) {
      return throwMissingId(rootView, R.id.smart_refresh_layout);
    }

    return new ItemCommonListLayoutBinding((FrameLayout) rootView, layoutContainer, recyclerView,
        smartRefreshLayout);
  }

  /**
   * Declared to return the binding type so callers can write return throwMissingId(...). It always
   * throws, with a message built from the resource name of id rather than its raw integer.
   */
  private static ItemCommonListLayoutBinding throwMissingId(final View rootView, final int id) {
    final String idName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
