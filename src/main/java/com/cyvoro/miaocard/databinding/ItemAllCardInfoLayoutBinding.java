/*
 * Binds the views of the item_all_card_info_layout resource to typed fields: inflate builds the
 * view tree, and bind looks up five child views by id and wraps them with the FrameLayout root in
 * an immutable holder. Both inflate overloads end in bind, so every instance comes from a
 * successful lookup of all five ids, and a missing one ends in an exception instead of a partly
 * filled object. Callers read the public final fields directly and use getRoot for the view that
 * hosts the item.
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

import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;

public final class ItemAllCardInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView imgState;

  @NonNull
  public final UILinearLayout layoutCardState;

  @NonNull
  public final TextView txtCardDesc;

  @NonNull
  public final TextView txtCardName;

  @NonNull
  public final TextView txtState;

  private ItemAllCardInfoLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView imgState, @NonNull UILinearLayout layoutCardState,
      @NonNull TextView txtCardDesc, @NonNull TextView txtCardName, @NonNull TextView txtState) {
    this.rootView = rootView;
    this.imgState = imgState;
    this.layoutCardState = layoutCardState;
    this.txtCardDesc = txtCardDesc;
    this.txtCardName = txtCardName;
    this.txtState = txtState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAllCardInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAllCardInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than the parent, while
    // the parent still supplies that root's layout params; when attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_all_card_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAllCardInfoLayoutBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the error.
    int id;
    // Each lookup that finds nothing breaks out of this block, and only a full set of hits reaches
    // the return, so the code after the block runs only for a missing view and names the first id
    // not found.
    missingId: {
      id = R.id.img_state;
      AppCompatImageView imgState = ViewBindings.findChildViewById(rootView, id);
      if (imgState == null) {
        break missingId;
      }

      id = R.id.layout_card_state;
      UILinearLayout layoutCardState = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardState == null) {
        break missingId;
      }

      id = R.id.txt_card_desc;
      TextView txtCardDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtCardDesc == null) {
        break missingId;
      }

      id = R.id.txt_card_name;
      TextView txtCardName = ViewBindings.findChildViewById(rootView, id);
      if (txtCardName == null) {
        break missingId;
      }

      id = R.id.txt_state;
      TextView txtState = ViewBindings.findChildViewById(rootView, id);
      if (txtState == null) {
        break missingId;
      }

      return new ItemAllCardInfoLayoutBinding((FrameLayout) rootView, imgState, layoutCardState,
          txtCardDesc, txtCardName, txtState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
