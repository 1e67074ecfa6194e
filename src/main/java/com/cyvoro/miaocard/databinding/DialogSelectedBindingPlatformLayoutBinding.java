/*
 * Holds typed references to the title text view and two UIAlphaLinearLayout platform rows of
 * dialog_selected_binding_platform_layout, under a ConstraintLayout root. Both inflate overloads
 * end in bind, which finds every required child by ID before the constructor runs, so a
 * constructed binding never has a null field.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.alpha.UIAlphaLinearLayout;
import com.cyvoro.miaocard.R;

public final class DialogSelectedBindingPlatformLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIAlphaLinearLayout layoutPlatformMiaobi;

  @NonNull
  public final UIAlphaLinearLayout layoutPlatformZxhx;

  @NonNull
  public final TextView txtTitle;

  private DialogSelectedBindingPlatformLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull UIAlphaLinearLayout layoutPlatformMiaobi,
      @NonNull UIAlphaLinearLayout layoutPlatformZxhx, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.layoutPlatformMiaobi = layoutPlatformMiaobi;
    this.layoutPlatformZxhx = layoutPlatformZxhx;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectedBindingPlatformLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectedBindingPlatformLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, with parent used only to resolve layout params; attaching is
    // done by addView below, so attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.dialog_selected_binding_platform_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectedBindingPlatformLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it naming the absent child; if
    // layout_platform_miaobi is found but layout_platform_zxhx is not, the exception reports
    // layout_platform_zxhx and txt_title is never searched.
    missingId: {
      id = R.id.layout_platform_miaobi;
      UIAlphaLinearLayout layoutPlatformMiaobi = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlatformMiaobi == null) {
        break missingId;
      }

      id = R.id.layout_platform_zxhx;
      UIAlphaLinearLayout layoutPlatformZxhx = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlatformZxhx == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root passed to bind is not a ConstraintLayout,
      // even when all three children are found.
      return new DialogSelectedBindingPlatformLayoutBinding((ConstraintLayout) rootView,
          layoutPlatformMiaobi, layoutPlatformZxhx, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
