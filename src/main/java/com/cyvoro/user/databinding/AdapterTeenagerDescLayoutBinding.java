/*
 * Holds typed references to the views of one adapter_teenager_desc_layout item: two text views and
 * an icon. inflate builds the layout and forwards its root to bind, and bind also works on a view
 * that was already inflated. bind finds the three children by id in order and throws naming the
 * first one missing.
 */
package com.cyvoro.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdapterTeenagerDescLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView teenagerAdapterContent;

  @NonNull
  public final ImageView teenagerAdapterIcon;

  @NonNull
  public final TextView teenagerAdapterTitle;

  /**
   * Private; only bind creates instances, after confirming each view is non-null.
   */
  private AdapterTeenagerDescLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView teenagerAdapterContent, @NonNull ImageView teenagerAdapterIcon,
      @NonNull TextView teenagerAdapterTitle) {
    this.rootView = rootView;
    this.teenagerAdapterContent = teenagerAdapterContent;
    this.teenagerAdapterIcon = teenagerAdapterIcon;
    this.teenagerAdapterTitle = teenagerAdapterTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTeenagerDescLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater does not attach the root; when attachToParent is true it is added with addView,
   * which needs a non-null parent.
   */
  @NonNull
  public static AdapterTeenagerDescLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_teenager_desc_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTeenagerDescLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id is written before each search, so after a break it names the missing view. If
    // teenager_adapter_icon is absent, content has already been found and id holds
    // R.id.teenager_adapter_icon.
    missingId: {
      id = R.id.teenager_adapter_content;
      TextView teenagerAdapterContent = ViewBindings.findChildViewById(rootView, id);
      if (teenagerAdapterContent == null) {
        break missingId;
      }

      id = R.id.teenager_adapter_icon;
      ImageView teenagerAdapterIcon = ViewBindings.findChildViewById(rootView, id);
      if (teenagerAdapterIcon == null) {
        break missingId;
      }

      id = R.id.teenager_adapter_title;
      TextView teenagerAdapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (teenagerAdapterTitle == null) {
        break missingId;
      }

      // Requires the item's root to be a ConstraintLayout; any other class raises
      // ClassCastException.
      return new AdapterTeenagerDescLayoutBinding((ConstraintLayout) rootView,
          teenagerAdapterContent, teenagerAdapterIcon, teenagerAdapterTitle);
    }
    // Reached only through a break. Turns the failed id into its resource name, ending in
    // id/teenager_adapter_icon in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
