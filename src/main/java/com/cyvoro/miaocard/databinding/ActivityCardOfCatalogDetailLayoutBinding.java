/*
 * Inflates or wraps the card-of-catalog detail screen layout and exposes its root plus twenty
 * views. These are seven image views, five UIAlphaFrameLayout and three FrameLayout containers, a
 * menu LinearLayoutCompat, a ConstraintLayout title bar, two text views and a ViewPager2. The
 * title bar is looked up as a plain view rather than through a nested binding. bind checks every
 * id in alphabetical order of field name and throws on the first absent one, so an instance always
 * holds all twenty references. Both inflate overloads finish in bind.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cyvoro.common.widget.alpha.UIAlphaFrameLayout;
import com.cyvoro.miaocard.R;

public final class ActivityCardOfCatalogDetailLayoutBinding implements ViewBinding {
  /**
   * Private and handed out by getRoot as a LinearLayoutCompat, the type the final cast in bind
   * enforces.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgCopy;

  @NonNull
  public final AppCompatImageView imgDelete;

  @NonNull
  public final AppCompatImageView imgEdit;

  @NonNull
  public final AppCompatImageView imgNext;

  @NonNull
  public final AppCompatImageView imgPrevious;

  @NonNull
  public final AppCompatImageView imgTitleRight;

  @NonNull
  public final UIAlphaFrameLayout layoutCopy;

  @NonNull
  public final UIAlphaFrameLayout layoutDelete;

  @NonNull
  public final UIAlphaFrameLayout layoutEdit;

  @NonNull
  public final LinearLayoutCompat layoutMenu;

  @NonNull
  public final UIAlphaFrameLayout layoutNext;

  @NonNull
  public final UIAlphaFrameLayout layoutPrevious;

  /**
   * The id layout_state also appears in the card detail layout, but each bind searches only below
   * its own root, so the shared name causes no clash.
   */
  @NonNull
  public final FrameLayout layoutState;

  @NonNull
  public final FrameLayout layoutSystemBack;

  /**
   * Bound as a view of its own; every other view is still searched from rootView, not from inside
   * this one.
   */
  @NonNull
  public final ConstraintLayout layoutTitleBar;

  @NonNull
  public final FrameLayout layoutTitleRight;

  @NonNull
  public final TextView txtProgress;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final ViewPager2 viewPage;

  /**
   * Private and called only from bind after all twenty lookups succeeded, so no field is ever
   * null.
   */
  private ActivityCardOfCatalogDetailLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView imgCopy,
      @NonNull AppCompatImageView imgDelete, @NonNull AppCompatImageView imgEdit,
      @NonNull AppCompatImageView imgNext, @NonNull AppCompatImageView imgPrevious,
      @NonNull AppCompatImageView imgTitleRight, @NonNull UIAlphaFrameLayout layoutCopy,
      @NonNull UIAlphaFrameLayout layoutDelete, @NonNull UIAlphaFrameLayout layoutEdit,
      @NonNull LinearLayoutCompat layoutMenu, @NonNull UIAlphaFrameLayout layoutNext,
      @NonNull UIAlphaFrameLayout layoutPrevious, @NonNull FrameLayout layoutState,
      @NonNull FrameLayout layoutSystemBack, @NonNull ConstraintLayout layoutTitleBar,
      @NonNull FrameLayout layoutTitleRight, @NonNull TextView txtProgress,
      @NonNull TextView txtTitle, @NonNull ViewPager2 viewPage) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgCopy = imgCopy;
    this.imgDelete = imgDelete;
    this.imgEdit = imgEdit;
    this.imgNext = imgNext;
    this.imgPrevious = imgPrevious;
    this.imgTitleRight = imgTitleRight;
    this.layoutCopy = layoutCopy;
    this.layoutDelete = layoutDelete;
    this.layoutEdit = layoutEdit;
    this.layoutMenu = layoutMenu;
    this.layoutNext = layoutNext;
    this.layoutPrevious = layoutPrevious;
    this.layoutState = layoutState;
    this.layoutSystemBack = layoutSystemBack;
    this.layoutTitleBar = layoutTitleBar;
    this.layoutTitleRight = layoutTitleRight;
    this.txtProgress = txtProgress;
    this.txtTitle = txtTitle;
    this.viewPage = viewPage;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardOfCatalogDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ActivityCardOfCatalogDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the layout root rather than the parent is why attachToRoot is false here; the
    // parent still supplies LayoutParams and is attached just below.
    View root = inflater.inflate(R.layout.activity_card_of_catalog_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's own LinearLayoutCompat root; passing a parent or a child view
   * fails with a missing id or a ClassCastException.
   */
  @NonNull
  public static ActivityCardOfCatalogDetailLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Order decides the report: if img_edit and txt_title are both absent, id holds
      // R.id.img_edit when the block is left, and txt_title is never looked up.
      id = R.id.img_back;
      // The search covers only descendants of rootView, so the root's own id is never matched; a
      // null result sends control past the block.
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_copy;
      AppCompatImageView imgCopy = ViewBindings.findChildViewById(rootView, id);
      if (imgCopy == null) {
        break missingId;
      }

      id = R.id.img_delete;
      AppCompatImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.img_edit;
      AppCompatImageView imgEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.img_next;
      AppCompatImageView imgNext = ViewBindings.findChildViewById(rootView, id);
      if (imgNext == null) {
        break missingId;
      }

      id = R.id.img_previous;
      AppCompatImageView imgPrevious = ViewBindings.findChildViewById(rootView, id);
      if (imgPrevious == null) {
        break missingId;
      }

      id = R.id.img_title_right;
      AppCompatImageView imgTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (imgTitleRight == null) {
        break missingId;
      }

      id = R.id.layout_copy;
      UIAlphaFrameLayout layoutCopy = ViewBindings.findChildViewById(rootView, id);
      if (layoutCopy == null) {
        break missingId;
      }

      id = R.id.layout_delete;
      UIAlphaFrameLayout layoutDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutDelete == null) {
        break missingId;
      }

      id = R.id.layout_edit;
      UIAlphaFrameLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutEdit == null) {
        break missingId;
      }

      id = R.id.layout_menu;
      LinearLayoutCompat layoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenu == null) {
        break missingId;
      }

      id = R.id.layout_next;
      UIAlphaFrameLayout layoutNext = ViewBindings.findChildViewById(rootView, id);
      if (layoutNext == null) {
        break missingId;
      }

      id = R.id.layout_previous;
      UIAlphaFrameLayout layoutPrevious = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrevious == null) {
        break missingId;
      }

      id = R.id.layout_state;
      FrameLayout layoutState = ViewBindings.findChildViewById(rootView, id);
      if (layoutState == null) {
        break missingId;
      }

      id = R.id.layout_system_back;
      FrameLayout layoutSystemBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutSystemBack == null) {
        break missingId;
      }

      id = R.id.layout_title_bar;
      // A view of another class under this id fails the assignment with ClassCastException rather
      // than being reported as missing.
      ConstraintLayout layoutTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleBar == null) {
        break missingId;
      }

      id = R.id.layout_title_right;
      FrameLayout layoutTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleRight == null) {
        break missingId;
      }

      id = R.id.txt_progress;
      TextView txtProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtProgress == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.viewPage;
      // viewPage is the last lookup, so it is named in the message only when every other view is
      // present.
      ViewPager2 viewPage = ViewBindings.findChildViewById(rootView, id);
      if (viewPage == null) {
        break missingId;
      }

      // The cast of rootView runs after all twenty lookups, so a wrong root type shows up only
      // when no id is missing.
      return new ActivityCardOfCatalogDetailLayoutBinding((LinearLayoutCompat) rootView, imgBack,
          imgCopy, imgDelete, imgEdit, imgNext, imgPrevious, imgTitleRight, layoutCopy, layoutDelete,
          layoutEdit, layoutMenu, layoutNext, layoutPrevious, layoutState, layoutSystemBack,
          layoutTitleBar, layoutTitleRight, txtProgress, txtTitle, viewPage);
    }
    // The message carries the resource name, for example "com.cyvoro.miaocard:id/img_back" when
    // img_back is absent. getResourceName itself throws Resources.NotFoundException for an id it
    // cannot resolve.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id reaches the message; restoring it and binding again may expose the
    // next absent id in the same order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
