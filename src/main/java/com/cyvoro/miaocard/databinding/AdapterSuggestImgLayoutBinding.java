/*
 * Binds the adapter_suggest_img_layout view tree to an object holding its ConstraintLayout root,
 * an AppCompatImageView and a UIImageView. Both inflate overloads funnel into bind, which looks up
 * the two children by id. It constructs the binding only once both exist; otherwise it throws with
 * the missing id's name.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvoro.common.widget.layout.UIImageView;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdapterSuggestImgLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView suggestItemDel;

  @NonNull
  public final UIImageView suggestItemImg;

  private AdapterSuggestImgLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView suggestItemDel, @NonNull UIImageView suggestItemImg) {
    this.rootView = rootView;
    this.suggestItemDel = suggestItemDel;
    this.suggestItemImg = suggestItemImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSuggestImgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSuggestImgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is attached by the explicit addView when
    // requested, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_suggest_img_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSuggestImgLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // suggest_item_del is looked up first, so if both children are absent the error names it
      // rather than suggest_item_img.
      id = R.id.suggest_item_del;
      AppCompatImageView suggestItemDel = ViewBindings.findChildViewById(rootView, id);
      if (suggestItemDel == null) {
        break missingId;
      }

      id = R.id.suggest_item_img;
      UIImageView suggestItemImg = ViewBindings.findChildViewById(rootView, id);
      if (suggestItemImg == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a missing child is reported before a
      // wrong root type would be.
      return new AdapterSuggestImgLayoutBinding((ConstraintLayout) rootView, suggestItemDel,
          suggestItemImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
