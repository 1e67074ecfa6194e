/*
 * Gives typed access to the views of the listening list layout, including a list, a
 * pull-to-refresh container around it and a title bar built from plain views rather than an
 * included binding. Either inflate overload inflates R.layout.activity_my_listening_layout and
 * hands the root to bind, which looks up ten IDs in a fixed order and builds the object only if
 * every one is found. The fields are final and assigned once, so the binding holds no other state.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.layout.UIFrameLayout;
import com.cyvoro.miaocard.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Created only through bind, so each field is non-null for the lifetime of the object.
 */
public final class ActivityMyListeningLayoutBinding implements ViewBinding {
  /**
   * Must match the layout's top-level element, since bind casts the root to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgNewListening;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final UIFrameLayout layoutListeningNew;

  @NonNull
  public final FrameLayout layoutSystemBack;

  @NonNull
  public final ConstraintLayout layoutTitleBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * Private so that construction always follows bind's checks.
   */
  private ActivityMyListeningLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView imgNewListening,
      @NonNull FrameLayout layoutContent, @NonNull UIFrameLayout layoutListeningNew,
      @NonNull FrameLayout layoutSystemBack, @NonNull ConstraintLayout layoutTitleBar,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull AppCompatTextView txtSubTitle, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgNewListening = imgNewListening;
    this.layoutContent = layoutContent;
    this.layoutListeningNew = layoutListeningNew;
    this.layoutSystemBack = layoutSystemBack;
    this.layoutTitleBar = layoutTitleBar;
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
   * Inflates detached; the caller adds getRoot to a parent or screen later.
   */
  @NonNull
  public static ActivityMyListeningLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is then called on it.
   */
  @NonNull
  public static ActivityMyListeningLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater hands back the inflated root, not the parent it would return
    // when attaching; bind needs that root.
    View root = inflater.inflate(R.layout.activity_my_listening_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A lookup that returns null breaks out with id left at the failing ID, so the first missing
   * view in this order is the one reported; with img_back and txt_title both absent, the message
   * names img_back.
   */
  @NonNull
  public static ActivityMyListeningLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_new_listening;
      AppCompatImageView imgNewListening = ViewBindings.findChildViewById(rootView, id);
      if (imgNewListening == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_listening_new;
      UIFrameLayout layoutListeningNew = ViewBindings.findChildViewById(rootView, id);
      if (layoutListeningNew == null) {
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      // The refresh container is looked up like any other view and cast to its declared type on
      // assignment, so a different view class under this ID would throw ClassCastException, not
      // reach the break.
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

      // Reached only when all ten lookups succeed.
      return new ActivityMyListeningLayoutBinding((ConstraintLayout) rootView, imgBack,
          imgNewListening, layoutContent, layoutListeningNew, layoutSystemBack, layoutTitleBar,
          recyclerView, smartRefreshLayout, txtSubTitle, txtTitle);
    }
    // Only a break gets here; getResourceName gives a package:type/entry name for the error text
    // in place of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
