/*
 * Exposes the views of dialog_round_rect_progress_layout: a FrameLayout root, a ConstraintLayout
 * Group, a Lottie animation view, a UIProgressBar and two text views. The inflate overloads build
 * the tree and pass it to bind, and bind can also wrap an existing tree. Five children are looked
 * up by id in a fixed order, while layoutContent is not looked up at all but taken from the root
 * itself. A missing child stops binding with a NullPointerException naming its id.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvoro.common.widget.progress.UIProgressBar;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogRoundRectProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Group groupProgress;

  /**
   * Same object as getRoot(), because bind assigns the root view here rather than searching for a
   * child.
   */
  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final LottieAnimationView pbLoading;

  @NonNull
  public final UIProgressBar progressBar;

  @NonNull
  public final AppCompatTextView txtTip;

  @NonNull
  public final TextView txtTitle;

  private DialogRoundRectProgressLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull Group groupProgress, @NonNull FrameLayout layoutContent,
      @NonNull LottieAnimationView pbLoading, @NonNull UIProgressBar progressBar,
      @NonNull AppCompatTextView txtTip, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.groupProgress = groupProgress;
    this.layoutContent = layoutContent;
    this.pbLoading = pbLoading;
    this.progressBar = progressBar;
    this.txtTip = txtTip;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoundRectProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoundRectProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attachToParent true calls addView and so requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_round_rect_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoundRectProgressLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.group_progress;
      Group groupProgress = ViewBindings.findChildViewById(rootView, id);
      if (groupProgress == null) {
        break missingId;
      }

      // The root doubles as the content layout. Once group_progress is found, this cast runs
      // before the remaining lookups, so a root that is not a FrameLayout throws
      // ClassCastException here even if pb_loading or a later id is missing.
      FrameLayout layoutContent = (FrameLayout) rootView;

      id = R.id.pb_loading;
      LottieAnimationView pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      UIProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txt_tip;
      AppCompatTextView txtTip = ViewBindings.findChildViewById(rootView, id);
      if (txtTip == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, so rootView and layoutContent refer
      // to the same object.
      return new DialogRoundRectProgressLayoutBinding((FrameLayout) rootView, groupProgress,
          layoutContent, pbLoading, progressBar, txtTip, txtTitle);
    }
    // id is never set for layoutContent, so the reported name is always one of the five looked-up
    // children, whichever is first absent in order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
