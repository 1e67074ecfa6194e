/*
 * Gives typed access to the views of the add-question-answer screen layout. Either inflate
 * overload builds the view tree and hands it to bind, which fetches each required child by ID in a
 * fixed order. The instance is constructed only if all of them exist; otherwise bind throws,
 * naming the first missing ID. Callers therefore get either a fully populated binding or an
 * exception, never a partly filled one.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.layout.UIFrameLayout;
import com.cyvoro.miaocard.R;
import com.cyvoro.richeditor.RichEditor;

/**
 * Holds the root and fifteen child references, all final and set once by the private constructor
 * through bind.
 */
public final class ActivityAddQuestionAnswerLayoutBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout to match the cast in bind, and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final ImageView imgQuestionAnswer;

  @NonNull
  public final UIFrameLayout layoutCardContentBack;

  @NonNull
  public final UIFrameLayout layoutCardContentFront;

  @NonNull
  public final UIFrameLayout layoutCardTitle;

  @NonNull
  public final FrameLayout layoutState;

  @NonNull
  public final FrameLayout layoutSystemBack;

  @NonNull
  public final ConstraintLayout layoutTitleBar;

  @NonNull
  public final FrameLayout layoutToDo;

  @NonNull
  public final FrameLayout layoutUnDo;

  /**
   * The three RichEditor fields come from the rich editor module. Each must be present in the
   * layout or bind throws.
   */
  @NonNull
  public final RichEditor reBack;

  @NonNull
  public final RichEditor reFront;

  @NonNull
  public final RichEditor reTitle;

  /**
   * Even a plain Space is a required lookup, so removing or renaming it in the layout breaks bind.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final TextView txtCardDir;

  /**
   * Only bind calls this, after every reference has been checked for null.
   */
  private ActivityAddQuestionAnswerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgBack, @NonNull ImageView imgQuestionAnswer,
      @NonNull UIFrameLayout layoutCardContentBack, @NonNull UIFrameLayout layoutCardContentFront,
      @NonNull UIFrameLayout layoutCardTitle, @NonNull FrameLayout layoutState,
      @NonNull FrameLayout layoutSystemBack, @NonNull ConstraintLayout layoutTitleBar,
      @NonNull FrameLayout layoutToDo, @NonNull FrameLayout layoutUnDo, @NonNull RichEditor reBack,
      @NonNull RichEditor reFront, @NonNull RichEditor reTitle, @NonNull Space space,
      @NonNull TextView txtCardDir) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgQuestionAnswer = imgQuestionAnswer;
    this.layoutCardContentBack = layoutCardContentBack;
    this.layoutCardContentFront = layoutCardContentFront;
    this.layoutCardTitle = layoutCardTitle;
    this.layoutState = layoutState;
    this.layoutSystemBack = layoutSystemBack;
    this.layoutTitleBar = layoutTitleBar;
    this.layoutToDo = layoutToDo;
    this.layoutUnDo = layoutUnDo;
    this.reBack = reBack;
    this.reFront = reFront;
    this.reTitle = reTitle;
    this.space = space;
    this.txtCardDir = txtCardDir;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddQuestionAnswerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddQuestionAnswerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root layout params suited to that parent without
    // attaching it yet.
    View root = inflater.inflate(R.layout.activity_add_question_answer_layout, parent, false);
    // Attaching happens only here, which needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddQuestionAnswerLayoutBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that its last value, the failing ID, is still available
    // after a break.
    int id;
    // A break from any check below skips the constructor and falls through to the error path.
    missingId: {
      // Setting the ID before each lookup ties the error message to the exact view that was
      // absent. With several missing, the earliest in this sequence is named.
      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_question_answer;
      ImageView imgQuestionAnswer = ViewBindings.findChildViewById(rootView, id);
      if (imgQuestionAnswer == null) {
        break missingId;
      }

      id = R.id.layout_card_content_back;
      UIFrameLayout layoutCardContentBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardContentBack == null) {
        break missingId;
      }

      id = R.id.layout_card_content_front;
      UIFrameLayout layoutCardContentFront = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardContentFront == null) {
        break missingId;
      }

      id = R.id.layout_card_title;
      UIFrameLayout layoutCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardTitle == null) {
        break missingId;
      }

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

      id = R.id.layout_title_bar;
      ConstraintLayout layoutTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleBar == null) {
        break missingId;
      }

      id = R.id.layout_to_do;
      FrameLayout layoutToDo = ViewBindings.findChildViewById(rootView, id);
      if (layoutToDo == null) {
        break missingId;
      }

      id = R.id.layout_un_do;
      FrameLayout layoutUnDo = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnDo == null) {
        break missingId;
      }

      id = R.id.re_back;
      RichEditor reBack = ViewBindings.findChildViewById(rootView, id);
      if (reBack == null) {
        break missingId;
      }

      id = R.id.re_front;
      RichEditor reFront = ViewBindings.findChildViewById(rootView, id);
      if (reFront == null) {
        break missingId;
      }

      id = R.id.re_title;
      RichEditor reTitle = ViewBindings.findChildViewById(rootView, id);
      if (reTitle == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.txt_card_dir;
      TextView txtCardDir = ViewBindings.findChildViewById(rootView, id);
      if (txtCardDir == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a ConstraintLayout.
      return new ActivityAddQuestionAnswerLayoutBinding((ConstraintLayout) rootView, imgBack,
          imgQuestionAnswer, layoutCardContentBack, layoutCardContentFront, layoutCardTitle,
          layoutState, layoutSystemBack, layoutTitleBar, layoutToDo, layoutUnDo, reBack, reFront,
          reTitle, space, txtCardDir);
    }
    // Converts the failing numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails immediately with the missing view's name instead of returning a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
