/*
 * Binds the card-study screen's layout. inflate turns the layout resource into a view tree and
 * hands its root to bind. bind looks up each required child view by ID and wraps the results in
 * one immutable holder. The ConstraintLayout root is kept private and returned by getRoot, while
 * the child views are public final fields that callers read directly. Every field is set once in
 * the private constructor, so an instance can only come from inflate or from bind on an already
 * inflated tree.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.common.widget.stackcard.StackCardsView;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityCardStudyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final UILinearLayout layoutCardStateForget;

  @NonNull
  public final UILinearLayout layoutCardStateRemember;

  /**
   * Holds the same object as rootView, because bind assigns the cast root here instead of looking
   * up a child.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final FrameLayout layoutState;

  @NonNull
  public final FrameLayout layoutSystemBack;

  @NonNull
  public final StackCardsView stackCardsView;

  @NonNull
  public final TextView txtStudyPlanProgress;

  @NonNull
  public final TextView txtTitle;

  private ActivityCardStudyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgBack, @NonNull UILinearLayout layoutCardStateForget,
      @NonNull UILinearLayout layoutCardStateRemember, @NonNull ConstraintLayout layoutContainer,
      @NonNull FrameLayout layoutState, @NonNull FrameLayout layoutSystemBack,
      @NonNull StackCardsView stackCardsView, @NonNull TextView txtStudyPlanProgress,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.layoutCardStateForget = layoutCardStateForget;
    this.layoutCardStateRemember = layoutCardStateRemember;
    this.layoutContainer = layoutContainer;
    this.layoutState = layoutState;
    this.layoutSystemBack = layoutSystemBack;
    this.stackCardsView = stackCardsView;
    this.txtStudyPlanProgress = txtStudyPlanProgress;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardStudyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container supplies layout params for the root and the root
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardStudyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false stops the
    // inflater from attaching it; attaching happens just below, and only when asked. With
    // attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_card_study_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardStudyLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error can name the missing view.
    int id;
    // Lookups run in a fixed order, and any null breaks out at once with id still holding the ID
    // that failed, so only the first missing view is reported. For example, if img_back is found
    // but layout_card_state_forget is not, the message names layout_card_state_forget and the
    // remaining views are never searched.
    missingId: {
      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.layout_card_state_forget;
      UILinearLayout layoutCardStateForget = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardStateForget == null) {
        break missingId;
      }

      id = R.id.layout_card_state_remember;
      UILinearLayout layoutCardStateRemember = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardStateRemember == null) {
        break missingId;
      }

      // The container is the root itself, so there is no lookup and no id update here. A root that
      // is not a ConstraintLayout fails with a ClassCastException instead of the missing-view
      // error.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      id = R.id.layout_state;
      FrameLayout layoutState = ViewBindings.findChildViewById(rootView, id);
      if (layoutState == null) {
        break missingId;
      }

      id = R.id.layout_system_back;
      FrameLayout layoutSystemBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutSystemBack == null) {
        break missingId;
      }

      id = R.id.stackCardsView;
      StackCardsView stackCardsView = ViewBindings.findChildViewById(rootView, id);
      if (stackCardsView == null) {
        break missingId;
      }

      id = R.id.txt_study_plan_progress;
      TextView txtStudyPlanProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtStudyPlanProgress == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ActivityCardStudyLayoutBinding((ConstraintLayout) rootView, imgBack,
          layoutCardStateForget, layoutCardStateRemember, layoutContainer, layoutState,
          layoutSystemBack, stackCardsView, txtStudyPlanProgress, txtTitle);
    }
    // getResourceName returns the full name in the form package:id/entry, which becomes the end of
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
