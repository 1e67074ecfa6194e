/*
 * Holds typed references to the views of the activity_find_device_layout layout: a FrameLayout, an
 * included title bar and a RecyclerView under a LinearLayoutCompat root. inflate builds the tree
 * and passes it to bind. bind finds each id in turn, wraps the title bar in a
 * TitleBarLayoutBinding and only then builds the object, so none of its fields is null.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.miaocard.R;

public final class ActivityFindDeviceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout layoutContainer;

  /**
   * The title bar's own binding, made from the view with id layout_title, so its children are
   * reached as this object's fields.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final RecyclerView rvDeviceFind;

  private ActivityFindDeviceLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout layoutContainer, @NonNull TitleBarLayoutBinding layoutTitle,
      @NonNull RecyclerView rvDeviceFind) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
    this.layoutTitle = layoutTitle;
    this.rvDeviceFind = rvDeviceFind;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFindDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFindDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root and not parent, which is the
    // view bind must search.
    View root = inflater.inflate(R.layout.activity_find_device_layout, parent, false);
    // Adding the root by hand throws NullPointerException if attachToParent is true but parent is
    // null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFindDeviceLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with id holding that view's id.
    int id;
    missingId: {
      // The first id checked: if it is missing, the exception names layout_container even when
      // later ids are missing too.
      id = R.id.layout_container;
      FrameLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.rv_device_find;
      RecyclerView rvDeviceFind = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceFind == null) {
        break missingId;
      }

      // Runs only after all three lookups pass; the cast requires the layout's top view to be a
      // LinearLayoutCompat.
      return new ActivityFindDeviceLayoutBinding((LinearLayoutCompat) rootView, layoutContainer,
          binding_layoutTitle, rvDeviceFind);
    }
    // getResourceName expands the failing id into a full package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
