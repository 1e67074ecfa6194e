/*
 * Binds a layout holding an app bar and an included title bar. bind finds app_bar_layout as an
 * AppBarLayout, then finds layout_title as a plain View and hands it to
 * TitleBarLayoutBinding.bind. The resulting nested binding, built from that included subtree, is
 * exposed as the layoutTitle field.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.miaocard.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityMcTestLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  private ActivityMcTestLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TitleBarLayoutBinding layoutTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.layoutTitle = layoutTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMcTestLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMcTestLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mc_test_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMcTestLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // Looked up as a plain View rather than a concrete class, because this subtree is then
      // passed whole to TitleBarLayoutBinding.bind as its root.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Any exception from TitleBarLayoutBinding.bind passes straight out of this method rather
      // than reaching the missing-id message below.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      return new ActivityMcTestLayoutBinding((ConstraintLayout) rootView, appBarLayout,
          binding_layoutTitle);
    }
    // Reached only when app_bar_layout or layout_title is missing, with id holding the first of
    // the two that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
