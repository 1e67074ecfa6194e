/*
 * Wraps a view tree for the item_cmd_debug layout without looking up any child views. The only
 * member it holds is the root view it is given, and getRoot returns that view.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvoro.miaocard.R;

import java.util.Objects;

public final class ItemCmdDebugBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemCmdDebugBinding(@NonNull final View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ItemCmdDebugBinding bind(@NonNull final View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    return new ItemCmdDebugBinding(rootView);
  }

  @NonNull
  public static ItemCmdDebugBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");

    // The two-argument inflate attaches the inflated views directly to parent. That is why parent
    // itself, not a separately inflated root, is passed to bind and becomes the binding's root.
    inflater.inflate(R.layout.item_cmd_debug, parent);
    return bind(parent);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
