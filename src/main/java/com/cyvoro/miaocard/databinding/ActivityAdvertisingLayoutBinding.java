/*
 * Binds the advertising screen layout, whose FrameLayout root holds an image and a skip text view.
 * The inflate overloads build the tree and pass it to bind, which finds both children by ID. It
 * returns a binding only when both exist and otherwise throws, naming the missing one.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.layout.UITextView;
import com.cyvoro.miaocard.R;

public final class ActivityAdvertisingLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView imgAd;

  @NonNull
  public final UITextView txtSkip;

  /**
   * Reached only from bind, after both children have been found.
   */
  private ActivityAdvertisingLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView imgAd, @NonNull UITextView txtSkip) {
    this.rootView = rootView;
    this.imgAd = imgAd;
    this.txtSkip = txtSkip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdvertisingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdvertisingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here, and attaching is left to the check below.
    View root = inflater.inflate(R.layout.activity_advertising_layout, parent, false);
    // attachToParent being true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdvertisingLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the throw can name it after a break.
    int id;
    missingId: {
      // If both views are missing, img_ad is reported because it is checked first.
      id = R.id.img_ad;
      AppCompatImageView imgAd = ViewBindings.findChildViewById(rootView, id);
      if (imgAd == null) {
        break missingId;
      }

      id = R.id.txt_skip;
      UITextView txtSkip = ViewBindings.findChildViewById(rootView, id);
      if (txtSkip == null) {
        break missingId;
      }

      // The cast requires the bound root to be a FrameLayout.
      return new ActivityAdvertisingLayoutBinding((FrameLayout) rootView, imgAd, txtSkip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that does not match this binding, naming the view by its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
