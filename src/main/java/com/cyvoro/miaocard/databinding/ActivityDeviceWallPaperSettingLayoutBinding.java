/*
 * Holds typed references to the views of the activity_device_wall_paper_setting_layout layout: a
 * button, a FrameLayout, a RecyclerView and an included title bar under a LinearLayoutCompat root.
 * inflate builds the tree and passes it to bind. bind looks up each id in turn, wraps the title
 * bar view in a TitleBarLayoutBinding and only then constructs the object, so each field is set
 * once and is never null.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.miaocard.R;

public final class ActivityDeviceWallPaperSettingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnSync;

  @NonNull
  public final FrameLayout layoutContainer;

  /**
   * A nested binding for the view with id layout_title, not that view itself; its children are
   * reached through this object's own fields.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityDeviceWallPaperSettingLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnSync, @NonNull FrameLayout layoutContainer,
      @NonNull TitleBarLayoutBinding layoutTitle, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnSync = btnSync;
    this.layoutContainer = layoutContainer;
    this.layoutTitle = layoutTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceWallPaperSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceWallPaperSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so that the root gets layout params that fit it; attaching is done
    // separately so this call returns the inflated root.
    View root = inflater.inflate(R.layout.activity_device_wall_paper_setting_layout, parent, false);
    // Adding the root by hand throws NullPointerException when attachToParent is true but parent
    // is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceWallPaperSettingLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with id holding that view's id.
    int id;
    missingId: {
      // The first id checked, so when it is missing the exception names btn_sync even if later ids
      // are missing too.
      id = R.id.btn_sync;
      AppCompatButton btnSync = ViewBindings.findChildViewById(rootView, id);
      if (btnSync == null) {
        break missingId;
      }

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
      // Bound right after its view is confirmed present; the constructor receives this binding in
      // place of the raw View.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Runs only after all four lookups pass; the cast requires the layout's top view to be a
      // LinearLayoutCompat.
      return new ActivityDeviceWallPaperSettingLayoutBinding((LinearLayoutCompat) rootView, btnSync,
          layoutContainer, binding_layoutTitle, recyclerView);
    }
    // id still holds the id whose lookup failed; getResourceName turns it into a readable
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
