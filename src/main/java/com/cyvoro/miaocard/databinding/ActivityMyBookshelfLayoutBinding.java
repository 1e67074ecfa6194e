/*
 * Binds the activity_my_bookshelf_layout view tree to typed fields: a title bar built from plain
 * views, a RecyclerView, a SmartRefreshLayout and several frame containers. inflate inflates the
 * layout and passes its root to bind. bind resolves the eleven ids in a fixed order and returns a
 * binding only if all are found; otherwise it throws with the name of the first missing id. Unlike
 * the other two screens here, the title bar is a ConstraintLayout inside this layout, not a nested
 * binding.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvoro.common.widget.layout.UIFrameLayout;
import com.cyvoro.miaocard.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityMyBookshelfLayoutBinding implements ViewBinding {
  /**
   * The layout's top element; bind casts to ConstraintLayout, so a different root type fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgNewBook;

  @NonNull
  public final UIFrameLayout layoutBookNew;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final FrameLayout layoutSystemBack;

  /**
   * A plain ConstraintLayout found by id, so the title bar's children are separate fields here
   * rather than a nested binding.
   */
  @NonNull
  public final ConstraintLayout layoutTitleBar;

  @NonNull
  public final UIFrameLayout layoutTitleSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * Private; bind is the only caller and passes in views it has already found.
   */
  private ActivityMyBookshelfLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView imgNewBook,
      @NonNull UIFrameLayout layoutBookNew, @NonNull FrameLayout layoutContent,
      @NonNull FrameLayout layoutSystemBack, @NonNull ConstraintLayout layoutTitleBar,
      @NonNull UIFrameLayout layoutTitleSearch, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull AppCompatTextView txtSubTitle,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgNewBook = imgNewBook;
    this.layoutBookNew = layoutBookNew;
    this.layoutContent = layoutContent;
    this.layoutSystemBack = layoutSystemBack;
    this.layoutTitleBar = layoutTitleBar;
    this.layoutTitleSearch = layoutTitleSearch;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment.
   */
  @NonNull
  public static ActivityMyBookshelfLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyBookshelfLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the layout root that bind needs;
    // attaching is handled on the next lines.
    View root = inflater.inflate(R.layout.activity_my_bookshelf_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each id in declaration order and stops at the first null. If recyclerView and txt_title
   * were both absent, the eighth lookup would fail and only recyclerView would be named.
   */
  @NonNull
  public static ActivityMyBookshelfLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_new_book;
      AppCompatImageView imgNewBook = ViewBindings.findChildViewById(rootView, id);
      if (imgNewBook == null) {
        break missingId;
      }

      id = R.id.layout_book_new;
      UIFrameLayout layoutBookNew = ViewBindings.findChildViewById(rootView, id);
      if (layoutBookNew == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_system_back;
      FrameLayout layoutSystemBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutSystemBack == null) {
        break missingId;
      }

      id = R.id.layout_title_bar;
      ConstraintLayout layoutTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleBar == null) {
        break missingId;
      }

      id = R.id.layout_title_search;
      UIFrameLayout layoutTitleSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleSearch == null) {
        break missingId;
      }

      // This id and smartRefreshLayout use camelCase, unlike the snake_case ids around them, so
      // the layout's ids must match these exact spellings.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.txt_sub_title;
      AppCompatTextView txtSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubTitle == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view.
      return new ActivityMyBookshelfLayoutBinding((ConstraintLayout) rootView, imgBack, imgNewBook,
          layoutBookNew, layoutContent, layoutSystemBack, layoutTitleBar, layoutTitleSearch,
          recyclerView, smartRefreshLayout, txtSubTitle, txtTitle);
    }
    // id still holds the failed lookup's id, and getResourceName gives its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
