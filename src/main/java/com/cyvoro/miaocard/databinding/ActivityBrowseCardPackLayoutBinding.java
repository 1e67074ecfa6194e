/*
 * Wraps a layout whose root is a single FrameLayout, with no child lookups. bind rejects null and
 * then returns the same root view both as the binding root and as layoutContent, so the two fields
 * always point at one view.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvoro.miaocard.R;

public final class ActivityBrowseCardPackLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutContent;

  private ActivityBrowseCardPackLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutContent) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowseCardPackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowseCardPackLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_browse_card_pack_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowseCardPackLayoutBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so this explicit check gives a NullPointerException with the
    // message rootView for a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the content view, and a root of any other class fails this cast with
    // ClassCastException.
    FrameLayout layoutContent = (FrameLayout) rootView;

    return new ActivityBrowseCardPackLayoutBinding((FrameLayout) rootView, layoutContent);
  }
}
