/*
 * Holds typed references to the views of the activity_search_card_layout resource, so callers
 * reach them without repeated lookups. A caller gets an instance from inflate, which builds the
 * view tree and hands its root to bind, or from bind alone when the tree already exists. bind
 * finds each required view under the root in a fixed order and stops at the first absent one,
 * reporting its resource name in a NullPointerException. Otherwise it fills every field once, and
 * no field is reassigned afterwards.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvoro.common.widget.edit.ClearEditText;
import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySearchCardLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ClearEditText etSearch;

  @NonNull
  public final TitleBarLayoutBinding includedTitle;

  @NonNull
  public final FrameLayout layoutCardLayer;

  @NonNull
  public final UILinearLayout layoutSearch;

  @NonNull
  public final RecyclerView rvCard;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  private ActivitySearchCardLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ClearEditText etSearch, @NonNull TitleBarLayoutBinding includedTitle,
      @NonNull FrameLayout layoutCardLayer, @NonNull UILinearLayout layoutSearch,
      @NonNull RecyclerView rvCard, @NonNull SmartRefreshLayout smartRefreshLayout) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.includedTitle = includedTitle;
    this.layoutCardLayer = layoutCardLayer;
    this.layoutSearch = layoutSearch;
    this.rvCard = rvCard;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. False here lets a given parent shape the
    // root's layout params, and the add below happens only on request. A true flag requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_search_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchCardLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first missing view. For
    // example, with et_search and included_title present but layout_card_layer absent, id holds
    // R.id.layout_card_layer and the message names it.
    missingId: {
      id = R.id.et_search;
      ClearEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.included_title;
      View includedTitle = ViewBindings.findChildViewById(rootView, id);
      if (includedTitle == null) {
        break missingId;
      }
      // The included title is found as a plain View and wrapped by TitleBarLayoutBinding.bind
      // before the remaining views here are checked.
      TitleBarLayoutBinding binding_includedTitle = TitleBarLayoutBinding.bind(includedTitle);

      id = R.id.layout_card_layer;
      FrameLayout layoutCardLayer = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardLayer == null) {
        break missingId;
      }

      id = R.id.layout_search;
      UILinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.rv_card;
      RecyclerView rvCard = ViewBindings.findChildViewById(rootView, id);
      if (rvCard == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayoutCompat; any other root type fails
      // with ClassCastException.
      return new ActivitySearchCardLayoutBinding((LinearLayoutCompat) rootView, etSearch,
          binding_includedTitle, layoutCardLayer, layoutSearch, rvCard, smartRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
