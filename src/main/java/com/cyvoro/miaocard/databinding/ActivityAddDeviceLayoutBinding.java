/*
 * Binds the add-device layout: a LinearLayoutCompat root with a content-state frame, an included
 * title bar, a RecyclerView and two text views. inflate inflates the layout unattached, adds it to
 * the parent only when asked, and passes it to bind. bind finds each view by ID in a fixed order,
 * wraps the title bar in a TitleBarLayoutBinding, and throws NullPointerException naming the first
 * ID it cannot find.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.miaocard.R;

public final class ActivityAddDeviceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout layoutContentState;

  @NonNull
  public final TitleBarLayoutBinding layoutTitleBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView txtFindDeviceCount;

  @NonNull
  public final TextView txtScan;

  private ActivityAddDeviceLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout layoutContentState, @NonNull TitleBarLayoutBinding layoutTitleBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView txtFindDeviceCount,
      @NonNull TextView txtScan) {
    this.rootView = rootView;
    this.layoutContentState = layoutContentState;
    this.layoutTitleBar = layoutTitleBar;
    this.recyclerView = recyclerView;
    this.txtFindDeviceCount = txtFindDeviceCount;
    this.txtScan = txtScan;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. The parent gets the view only through addView below, which
    // throws when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.activity_add_device_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDeviceLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.layout_content_state;
      FrameLayout layoutContentState = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentState == null) {
        break missingId;
      }

      id = R.id.layout_title_bar;
      View layoutTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleBar == null) {
        break missingId;
      }
      // The title bar is an included layout, bound through its own binding class. This happens
      // before the RecyclerView and text-view lookups, so it runs even when one of those is
      // missing.
      TitleBarLayoutBinding binding_layoutTitleBar = TitleBarLayoutBinding.bind(layoutTitleBar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txt_find_device_count;
      TextView txtFindDeviceCount = ViewBindings.findChildViewById(rootView, id);
      if (txtFindDeviceCount == null) {
        break missingId;
      }

      id = R.id.txt_scan;
      TextView txtScan = ViewBindings.findChildViewById(rootView, id);
      if (txtScan == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayoutCompat; any other root type throws
      // ClassCastException.
      return new ActivityAddDeviceLayoutBinding((LinearLayoutCompat) rootView, layoutContentState,
          binding_layoutTitleBar, recyclerView, txtFindDeviceCount, txtScan);
    }
    // Reports the first missing view by resource name. For example, if the RecyclerView is absent,
    // the message ends with the recyclerView resource name, and txt_find_device_count and txt_scan
    // are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
