/*
 * Binds a small layout made of an editable text field, a UILinearLayout and the nested title bar
 * binding, under a ConstraintLayout root. inflate builds the tree and passes it to bind. bind
 * checks the three children in order, then constructs the binding or throws naming the first one
 * it could not find.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityUpdateAccountNameLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText accountName;

  @NonNull
  public final UILinearLayout layout1;

  /**
   * Built in bind by TitleBarLayoutBinding.bind over the view whose ID is layout_title.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  private ActivityUpdateAccountNameLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText accountName, @NonNull UILinearLayout layout1,
      @NonNull TitleBarLayoutBinding layoutTitle) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.layout1 = layout1;
    this.layoutTitle = layoutTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateAccountNameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's layout_ attributes get no container to form
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateAccountNameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The root is added to parent below only on request, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_update_account_name_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateAccountNameLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.account_name;
      AppCompatEditText accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.layout1;
      UILinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      // The cast requires the root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new ActivityUpdateAccountNameLayoutBinding((ConstraintLayout) rootView, accountName,
          layout1, binding_layoutTitle);
    }
    // The message carries the resource name, not the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
