/*
 * Binds title_bar_layout, whose root is a FrameLayout, and exposes the back image, the system back
 * container, the title bar, the title text, and the right-hand group with its image and
 * UIAlphaTextView. inflate creates the hierarchy and optionally attaches it, then hands the root
 * to bind. bind resolves all seven children by id in a fixed order and builds the instance only if
 * every one exists; otherwise it throws. Apart from these final references the binding keeps no
 * state, so one instance per inflated root is enough.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.alpha.UIAlphaTextView;
import com.cyvoro.miaocard.R;

public final class TitleBarLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgTitleRight;

  @NonNull
  public final FrameLayout layoutSystemBack;

  @NonNull
  public final ConstraintLayout layoutTitleBar;

  @NonNull
  public final LinearLayoutCompat layoutTitleRight;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final UIAlphaTextView txtTitleRight;

  private TitleBarLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView imgTitleRight,
      @NonNull FrameLayout layoutSystemBack, @NonNull ConstraintLayout layoutTitleBar,
      @NonNull LinearLayoutCompat layoutTitleRight, @NonNull TextView txtTitle,
      @NonNull UIAlphaTextView txtTitleRight) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgTitleRight = imgTitleRight;
    this.layoutSystemBack = layoutSystemBack;
    this.layoutTitleBar = layoutTitleBar;
    this.layoutTitleRight = layoutTitleRight;
    this.txtTitle = txtTitle;
    this.txtTitleRight = txtTitleRight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflating means bind always receives the layout's own root, because
    // inflating with attach set would return the parent instead.
    View root = inflater.inflate(R.layout.title_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before its null check, so after a break id names the missing view;
    // views after it in the order are never looked up.
    missingId: {
      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_title_right;
      AppCompatImageView imgTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (imgTitleRight == null) {
        break missingId;
      }

      id = R.id.layout_system_back;
      FrameLayout layoutSystemBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutSystemBack == null) {
        break missingId;
      }

      id = R.id.layout_title_bar;
      ConstraintLayout layoutTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleBar == null) {
        break missingId;
      }

      id = R.id.layout_title_right;
      LinearLayoutCompat layoutTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleRight == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_title_right;
      UIAlphaTextView txtTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleRight == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout, since bind
      // never checks the root's type.
      return new TitleBarLayoutBinding((FrameLayout) rootView, imgBack, imgTitleRight,
          layoutSystemBack, layoutTitleBar, layoutTitleRight, txtTitle, txtTitleRight);
    }
    // Reached only through a break, so id is the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
