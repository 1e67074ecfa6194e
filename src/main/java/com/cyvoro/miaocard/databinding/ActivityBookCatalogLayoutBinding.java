/*
 * Wraps activity_book_catalog_layout: a LinearLayoutCompat root holding a loading-state
 * FrameLayout, an included title bar and a RecyclerView. bind resolves the three ids in order. The
 * title bar is found as a plain View and handed to TitleBarLayoutBinding.bind, so layoutTitle
 * exposes a nested binding rather than a view. Both inflate overloads end in bind, so either entry
 * path performs the same checks.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityBookCatalogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout layoutLoadingState;

  /**
   * A nested binding, not a view. It is built in bind from the child with id layout_title; reach
   * the title bar's own children through it.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityBookCatalogLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout layoutLoadingState, @NonNull TitleBarLayoutBinding layoutTitle,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.layoutLoadingState = layoutLoadingState;
    this.layoutTitle = layoutTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookCatalogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookCatalogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root, not the parent, comes back. A true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_book_catalog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookCatalogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.layout_loading_state;
      FrameLayout layoutLoadingState = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadingState == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // Typed only as View because it is passed on to the nested binding instead of being stored.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Runs before recyclerView is looked up, so this call happens even when recyclerView later
      // turns out to be missing.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      // This id is camel case, unlike the snake_case ids above, so a failure here names
      // id/recyclerView.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityBookCatalogLayoutBinding((LinearLayoutCompat) rootView,
          layoutLoadingState, binding_layoutTitle, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
