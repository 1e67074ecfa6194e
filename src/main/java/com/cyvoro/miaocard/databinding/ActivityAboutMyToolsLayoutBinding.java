/*
 * Binds the about-my-tools layout, a LinearLayoutCompat root holding an image view and an included
 * title bar. inflate inflates the layout without attaching it, adds it to the parent only on
 * request, and then calls bind. bind looks up both views by ID, wraps the title bar in its own
 * TitleBarLayoutBinding, and throws NullPointerException naming the first ID it cannot find.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.miaocard.R;

public final class ActivityAboutMyToolsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView imgCode;

  @NonNull
  public final TitleBarLayoutBinding titleBar;

  private ActivityAboutMyToolsLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView imgCode, @NonNull TitleBarLayoutBinding titleBar) {
    this.rootView = rootView;
    this.imgCode = imgCode;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutMyToolsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutMyToolsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view. Attachment happens only through
    // addView below. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_about_my_tools_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutMyToolsLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.img_code;
      ImageView imgCode = ViewBindings.findChildViewById(rootView, id);
      if (imgCode == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar is an included layout, so its child views are reached through a nested
      // binding rather than as fields here.
      TitleBarLayoutBinding binding_titleBar = TitleBarLayoutBinding.bind(titleBar);

      // The cast requires the layout's root to be a LinearLayoutCompat. Any other root type throws
      // ClassCastException.
      return new ActivityAboutMyToolsLayoutBinding((LinearLayoutCompat) rootView, imgCode,
          binding_titleBar);
    }
    // Turns the numeric ID into its resource name so the exception text says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
