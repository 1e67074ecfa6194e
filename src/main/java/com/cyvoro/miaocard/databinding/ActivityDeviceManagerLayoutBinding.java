/*
 * Holds typed references to the views of the activity_device_manager_layout layout: a FrameLayout,
 * a RecyclerView and a SmartRefreshLayout under a LinearLayoutCompat root. inflate builds the tree
 * and passes it to bind. bind checks all three ids and only then calls the private constructor, so
 * no field of a returned object is null.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityDeviceManagerLayoutBinding implements ViewBinding {
  /**
   * The top view of the layout, returned by getRoot; bind casts to this type only after all three
   * lookups pass.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout layoutContentState;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  private ActivityDeviceManagerLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout layoutContentState, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout smartRefreshLayout) {
    this.rootView = rootView;
    this.layoutContentState = layoutContentState;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceManagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceManagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and the view is added by hand below, so the inflated root is what
    // gets bound, never parent.
    View root = inflater.inflate(R.layout.activity_device_manager_layout, parent, false);
    // Throws NullPointerException if attachToParent is true while parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceManagerLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with id holding that view's id.
    int id;
    missingId: {
      // Checked in this order, so if several ids are missing the exception names
      // layout_content_state before recyclerView, and recyclerView before smartRefreshLayout.
      id = R.id.layout_content_state;
      FrameLayout layoutContentState = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentState == null) {
        break missingId;
      }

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

      return new ActivityDeviceManagerLayoutBinding((LinearLayoutCompat) rootView,
          layoutContentState, recyclerView, smartRefreshLayout);
    }
    // Expands the failing id into its full resource name so the message points at the view, e.g.
    // ending in id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
