/*
 * Wraps an inflated adapter_me_layout view tree and exposes its UILinearLayout root and three
 * child views (an icon, a right-side text and a title) as final fields, so callers do not look
 * views up again. Callers either inflate the layout through one of the inflate overloads, which
 * both end in bind, or pass an already inflated view to bind directly. bind resolves every child
 * by id before it constructs the object, so a returned instance always holds non-null views. A
 * missing child ends in a NullPointerException naming the resource.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdapterMeLayoutBinding implements ViewBinding {
  @NonNull
  private final UILinearLayout rootView;

  @NonNull
  public final AppCompatImageView adapterMeIcon;

  @NonNull
  public final TextView adapterMeRightContent;

  @NonNull
  public final AppCompatTextView adapterMeTitle;

  private AdapterMeLayoutBinding(@NonNull UILinearLayout rootView,
      @NonNull AppCompatImageView adapterMeIcon, @NonNull TextView adapterMeRightContent,
      @NonNull AppCompatTextView adapterMeTitle) {
    this.rootView = rootView;
    this.adapterMeIcon = adapterMeIcon;
    this.adapterMeRightContent = adapterMeRightContent;
    this.adapterMeTitle = adapterMeTitle;
  }

  @Override
  @NonNull
  public UILinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while asking not to attach lets the inflater build layout params for the root
    // from the parent. Attaching is done separately below, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.adapter_me_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMeLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.adapter_me_icon;
      AppCompatImageView adapterMeIcon = ViewBindings.findChildViewById(rootView, id);
      if (adapterMeIcon == null) {
        break missingId;
      }

      id = R.id.adapter_me_right_content;
      TextView adapterMeRightContent = ViewBindings.findChildViewById(rootView, id);
      if (adapterMeRightContent == null) {
        break missingId;
      }

      id = R.id.adapter_me_title;
      AppCompatTextView adapterMeTitle = ViewBindings.findChildViewById(rootView, id);
      if (adapterMeTitle == null) {
        break missingId;
      }

      // The root is cast here, so a view whose root is not a UILinearLayout fails with
      // ClassCastException even when all three children were found.
      return new AdapterMeLayoutBinding((UILinearLayout) rootView, adapterMeIcon,
          adapterMeRightContent, adapterMeTitle);
    }
    // id still holds the last id tried, which is the first one in lookup order that was not found;
    // for example, a missing title with icon and right content present reports adapter_me_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
