/*
 * Binds item_my_device_add_layout, a FrameLayout root with an add icon and an add label. inflate
 * builds the tree and calls bind, which finds img_add, then txt_add, by id. bind throws a
 * NullPointerException naming the first one missing before it builds the binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.miaocard.R;

public final class ItemMyDeviceAddLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView imgAdd;

  @NonNull
  public final TextView txtAdd;

  private ItemMyDeviceAddLayoutBinding(@NonNull final FrameLayout rootView,
      @NonNull final AppCompatImageView imgAdd, @NonNull final TextView txtAdd) {
    this.rootView = rootView;
    this.imgAdd = imgAdd;
    this.txtAdd = txtAdd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyDeviceAddLayoutBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyDeviceAddLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout params. The explicit addView does the
    // attaching and needs a non-null parent when attachToParent is true.
    final View root = inflater.inflate(R.layout.item_my_device_add_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyDeviceAddLayoutBinding bind(@NonNull final View rootView) {
    // A null result means no child of rootView carries the id. It is turned into an exception
    // rather than stored in a non-null field.
    final AppCompatImageView imgAdd = ViewBindings.findChildViewById(rootView, R.id.img_add);
    if (imgAdd == null) {
      return throwMissingId(rootView, R.id.img_add);
    }

    final TextView txtAdd = ViewBindings.findChildViewById(rootView, R.id.txt_add);
    if (txtAdd == null) {
      return throwMissingId(rootView, R.id.txt_add);
    }

    // The root is cast to FrameLayout only after both lookups pass, so a wrong root type throws
    // ClassCastException here.
    return new ItemMyDeviceAddLayoutBinding((FrameLayout) rootView, imgAdd, txtAdd);
  }

  /**
   * Always throws; the binding return type only lets bind return the call. The message uses the
   * id's resource name.
   */
  private static ItemMyDeviceAddLayoutBinding throwMissingId(final View rootView, final int id) {
    final String idName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
