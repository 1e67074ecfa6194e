/*
 * Binds item_mc_test_layout, a LinearLayoutCompat root with one AppCompatImageView and one
 * AppCompatTextView. inflate builds the tree and hands it to bind, which finds imageView, then
 * textView, by id. bind throws a NullPointerException naming whichever is missing first, and the
 * root cast comes only after both lookups succeed.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.miaocard.R;

public final class ItemMcTestLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView textView;

  private ItemMcTestLayoutBinding(@NonNull final LinearLayoutCompat rootView,
      @NonNull final AppCompatImageView imageView, @NonNull final AppCompatTextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMcTestLayoutBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMcTestLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent, if any, is used for layout params only. Attaching is done below and needs a
    // non-null parent when attachToParent is true.
    final View root = inflater.inflate(R.layout.item_mc_test_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMcTestLayoutBinding bind(@NonNull final View rootView) {
    // A null result means no child of rootView has this id. It is reported through throwMissingId
    // instead of being stored in a non-null field.
    final AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
    if (imageView == null) {
      return throwMissingId(rootView, R.id.imageView);
    }

    final AppCompatTextView textView = ViewBindings.findChildViewById(rootView, R.id.textView);
    if (textView == null) {
      return throwMissingId(rootView, R.id.textView);
    }

    return new ItemMcTestLayoutBinding((LinearLayoutCompat) rootView, imageView, textView);
  }

  /**
   * The binding return type exists only so bind can return the call. It always throws, naming the
   * id by its resource name.
   */
  private static ItemMcTestLayoutBinding throwMissingId(final View rootView, final int id) {
    final String idName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
