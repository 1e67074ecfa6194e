/*
 * Binds view_card_sort_layout, rooted at a UILinearLayout, and gives typed access to a
 * default-sort BLTextView and a time-sort BLLinearLayout with its text and image. Callers use
 * inflate to create the views or bind to wrap a root that is already inflated. Both paths resolve
 * the four children once and return a binding whose fields are all non-null.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class ViewCardSortLayoutBinding implements ViewBinding {
  @NonNull
  private final UILinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgSortTime;

  @NonNull
  public final BLLinearLayout layoutSortTime;

  @NonNull
  public final BLTextView txtSortDefault;

  @NonNull
  public final TextView txtSortTime;

  private ViewCardSortLayoutBinding(@NonNull UILinearLayout rootView,
      @NonNull AppCompatImageView imgSortTime, @NonNull BLLinearLayout layoutSortTime,
      @NonNull BLTextView txtSortDefault, @NonNull TextView txtSortTime) {
    this.rootView = rootView;
    this.imgSortTime = imgSortTime;
    this.layoutSortTime = layoutSortTime;
    this.txtSortDefault = txtSortDefault;
    this.txtSortTime = txtSortTime;
  }

  @Override
  @NonNull
  public UILinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCardSortLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCardSortLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root, which bind needs; attaching with
    // a true flag afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.view_card_sort_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCardSortLayoutBinding bind(@NonNull View rootView) {
    int id;
    // If any of the four lookups returns null, control jumps past the return with id holding that
    // view's id; a layout lacking txt_sort_time fails only after the first three lookups succeed.
    missingId: {
      id = R.id.img_sort_time;
      AppCompatImageView imgSortTime = ViewBindings.findChildViewById(rootView, id);
      if (imgSortTime == null) {
        break missingId;
      }

      id = R.id.layout_sort_time;
      BLLinearLayout layoutSortTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutSortTime == null) {
        break missingId;
      }

      id = R.id.txt_sort_default;
      BLTextView txtSortDefault = ViewBindings.findChildViewById(rootView, id);
      if (txtSortDefault == null) {
        break missingId;
      }

      id = R.id.txt_sort_time;
      TextView txtSortTime = ViewBindings.findChildViewById(rootView, id);
      if (txtSortTime == null) {
        break missingId;
      }

      // Needs the root to be a UILinearLayout; any other root type throws ClassCastException here.
      return new ViewCardSortLayoutBinding((UILinearLayout) rootView, imgSortTime, layoutSortTime,
          txtSortDefault, txtSortTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view shows up here as a NullPointerException that carries the resource name,
    // rather than as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
