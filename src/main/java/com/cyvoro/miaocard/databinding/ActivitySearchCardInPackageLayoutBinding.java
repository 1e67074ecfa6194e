/*
 * Binds the search-in-package screen: a clearable search field, an included title bar, a card
 * layer and a filter layer, a SmartRefreshLayout, and two RecyclerViews. inflate creates the tree
 * from R.layout.activity_search_card_in_package_layout and hands the root to bind. bind resolves
 * eight ids in a fixed order, wraps the included title in a TitleBarLayoutBinding, and passes
 * everything to the private constructor. The first id that cannot be found stops the process with
 * a NullPointerException that names it.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvoro.common.widget.edit.ClearEditText;
import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySearchCardInPackageLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClearEditText etSearch;

  /**
   * Nested binding for the included title bar; its own views are reached through this object.
   */
  @NonNull
  public final TitleBarLayoutBinding includedTitle;

  @NonNull
  public final FrameLayout layoutCardLayer;

  @NonNull
  public final LinearLayoutCompat layoutFilterLayer;

  @NonNull
  public final UILinearLayout layoutSearch;

  @NonNull
  public final SmartRefreshLayout refreshCardView;

  @NonNull
  public final RecyclerView rvCard;

  @NonNull
  public final RecyclerView rvCardFilter;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private ActivitySearchCardInPackageLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClearEditText etSearch, @NonNull TitleBarLayoutBinding includedTitle,
      @NonNull FrameLayout layoutCardLayer, @NonNull LinearLayoutCompat layoutFilterLayer,
      @NonNull UILinearLayout layoutSearch, @NonNull SmartRefreshLayout refreshCardView,
      @NonNull RecyclerView rvCard, @NonNull RecyclerView rvCardFilter) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.includedTitle = includedTitle;
    this.layoutCardLayer = layoutCardLayer;
    this.layoutFilterLayer = layoutFilterLayer;
    this.layoutSearch = layoutSearch;
    this.refreshCardView = refreshCardView;
    this.rvCard = rvCard;
    this.rvCardFilter = rvCardFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchCardInPackageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchCardInPackageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. addView attaches the view
    // when attachToParent is true and throws a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_search_card_in_package_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchCardInPackageLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the failing view. Example: if
    // et_search, included_title and layout_card_layer resolve but layout_filter_layer does not,
    // the message names layout_filter_layer and the four later lookups are skipped.
    missingId: {
      id = R.id.et_search;
      // findChildViewById returns null when no view below rootView has this id. A view of a
      // different class under this id raises a ClassCastException at this assignment.
      ClearEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.included_title;
      View includedTitle = ViewBindings.findChildViewById(rootView, id);
      if (includedTitle == null) {
        break missingId;
      }
      // The included view is bound as the root of a TitleBarLayoutBinding before the remaining
      // five lookups, so an exception from that call surfaces first.
      TitleBarLayoutBinding binding_includedTitle = TitleBarLayoutBinding.bind(includedTitle);

      id = R.id.layout_card_layer;
      FrameLayout layoutCardLayer = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardLayer == null) {
        break missingId;
      }

      id = R.id.layout_filter_layer;
      LinearLayoutCompat layoutFilterLayer = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilterLayer == null) {
        break missingId;
      }

      id = R.id.layout_search;
      UILinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      // This id is written in camel case, unlike the others here, and the field keeps exactly the
      // same name.
      id = R.id.refreshCardView;
      SmartRefreshLayout refreshCardView = ViewBindings.findChildViewById(rootView, id);
      if (refreshCardView == null) {
        break missingId;
      }

      id = R.id.rv_card;
      RecyclerView rvCard = ViewBindings.findChildViewById(rootView, id);
      if (rvCard == null) {
        break missingId;
      }

      id = R.id.rv_card_filter;
      RecyclerView rvCardFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvCardFilter == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout.
      return new ActivitySearchCardInPackageLayoutBinding((ConstraintLayout) rootView, etSearch,
          binding_includedTitle, layoutCardLayer, layoutFilterLayer, layoutSearch, refreshCardView,
          rvCard, rvCardFilter);
    }
    // Maps the id saved by the break to its resource name, so the exception text names the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
