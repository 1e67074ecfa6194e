/*
 * Binds item_menu_text_img, a LinearLayoutCompat holding a menu icon and a menu label. Both
 * inflate overloads route to bind, which resolves img_menu before txt_menu. bind throws a
 * NullPointerException naming the first id not found, so a returned binding has both fields set.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.miaocard.R;

public final class ItemMenuTextImgBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView imgMenu;

  @NonNull
  public final TextView txtMenu;

  private ItemMenuTextImgBinding(@NonNull final LinearLayoutCompat rootView,
      @NonNull final AppCompatImageView imgMenu, @NonNull final TextView txtMenu) {
    this.rootView = rootView;
    this.imgMenu = imgMenu;
    this.txtMenu = txtMenu;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuTextImgBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuTextImgBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout params. Passing attachToParent true
    // with a null parent fails at addView.
    final View root = inflater.inflate(R.layout.item_menu_text_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuTextImgBinding bind(@NonNull final View rootView) {
    // The lookup yields null when no child of rootView has img_menu, and that case is turned into
    // an exception.
    final AppCompatImageView imgMenu = ViewBindings.findChildViewById(rootView, R.id.img_menu);
    if (imgMenu == null) {
      return throwMissingId(rootView, R.id.img_menu);
    }

    final TextView txtMenu = ViewBindings.findChildViewById(rootView, R.id.txt_menu);
    if (txtMenu == null) {
      return throwMissingId(rootView, R.id.txt_menu);
    }

    // A root that is not a LinearLayoutCompat throws ClassCastException here, after both lookups
    // have succeeded.
    return new ItemMenuTextImgBinding((LinearLayoutCompat) rootView, imgMenu, txtMenu);
  }

  /**
   * Always throws; returning the binding type lets bind write return throwMissingId(...).
   * getResourceName gives the readable id name for the message.
   */
  private static ItemMenuTextImgBinding throwMissingId(final View rootView, final int id) {
    final String idName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
