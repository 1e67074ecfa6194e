/*
 * Binds the selected card type layout to typed fields: a FrameLayout root, a container inside it
 * and a RecyclerView of card types. The inflate overloads build the layout and hand its root to
 * bind. bind looks up the two children and throws with the missing view's resource name if either
 * is absent.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutSelectedCardTypeLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutContainer;

  @NonNull
  public final FrameLayout layoutViewRoot;

  @NonNull
  public final RecyclerView rvCardType;

  private LayoutSelectedCardTypeLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutContainer, @NonNull FrameLayout layoutViewRoot,
      @NonNull RecyclerView rvCardType) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
    this.layoutViewRoot = layoutViewRoot;
    this.rvCardType = rvCardType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectedCardTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectedCardTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation rather than by the inflater, so here the
    // parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_selected_card_type_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectedCardTypeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it still holds the ID of the child
    // that was not found.
    missingId: {
      id = R.id.layout_container;
      FrameLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      // The root view itself serves as layoutViewRoot.
      FrameLayout layoutViewRoot = (FrameLayout) rootView;

      id = R.id.rv_card_type;
      RecyclerView rvCardType = ViewBindings.findChildViewById(rootView, id);
      if (rvCardType == null) {
        break missingId;
      }

      // rootView is passed twice, as the private root returned by getRoot and as the public
      // layoutViewRoot, so both fields reference one FrameLayout.
      return new LayoutSelectedCardTypeLayoutBinding((FrameLayout) rootView, layoutContainer,
          layoutViewRoot, rvCardType);
    }
    // getResourceName turns the numeric ID into its resource name so the exception message shows
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
