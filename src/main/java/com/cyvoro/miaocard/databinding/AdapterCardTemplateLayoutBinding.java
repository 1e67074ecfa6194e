/*
 * Binds a one-child layout: a BLTextView inside a FrameLayout root. inflate builds the tree and
 * passes it to bind. bind either returns the binding or throws naming the text view's ID when it
 * is absent.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvoro.miaocard.R;
import com.noober.background.view.BLTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdapterCardTemplateLayoutBinding implements ViewBinding {
  /**
   * Cast from bind's argument, so a root that is not a FrameLayout throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BLTextView txtTemplateName;

  private AdapterCardTemplateLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull BLTextView txtTemplateName) {
    this.rootView = rootView;
    this.txtTemplateName = txtTemplateName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCardTemplateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCardTemplateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_card_template_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCardTemplateLayoutBinding bind(@NonNull View rootView) {
    // Looks up the required child view; if it is missing, it is reported by its ID.
    int id;
    missingId: {
      id = R.id.txt_template_name;
      BLTextView txtTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (txtTemplateName == null) {
        break missingId;
      }

      // Returned only after the single lookup succeeded.
      return new AdapterCardTemplateLayoutBinding((FrameLayout) rootView, txtTemplateName);
    }
    // The message names the child by its package:type/entry resource name rather than its integer
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
