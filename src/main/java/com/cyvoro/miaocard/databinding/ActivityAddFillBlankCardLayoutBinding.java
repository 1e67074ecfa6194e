/*
 * Wraps a view tree inflated from activity_add_fill_blank_card_layout and exposes its
 * ConstraintLayout root and thirteen child views as typed public final fields, two of them
 * RichEditor instances. Both inflate overloads delegate to bind, the only caller of the private
 * constructor. bind resolves each id in a fixed order and throws a NullPointerException naming the
 * first absent one, so a built instance never holds a null view.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvoro.common.widget.layout.UIFrameLayout;
import com.cyvoro.miaocard.R;
import com.cyvoro.richeditor.RichEditor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAddFillBlankCardLayoutBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. bind casts its argument to ConstraintLayout before
   * storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final ImageView imgQuestionAnswer;

  @NonNull
  public final UIFrameLayout layoutCardContent;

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

  @NonNull
  public final RichEditor reContent;

  @NonNull
  public final RichEditor reTitle;

  /**
   * A Space draws nothing, yet it is still required: bind fails if no view with id space exists
   * under the root.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final TextView txtCardDir;

  /**
   * Reached only from bind once all thirteen lookups have produced views. It copies the references
   * with no validation.
   */
  private ActivityAddFillBlankCardLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgBack, @NonNull ImageView imgQuestionAnswer,
      @NonNull UIFrameLayout layoutCardContent, @NonNull UIFrameLayout layoutCardTitle,
      @NonNull FrameLayout layoutState, @NonNull FrameLayout layoutSystemBack,
      @NonNull ConstraintLayout layoutTitleBar, @NonNull FrameLayout layoutToDo,
      @NonNull FrameLayout layoutUnDo, @NonNull RichEditor reContent, @NonNull RichEditor reTitle,
      @NonNull Space space, @NonNull TextView txtCardDir) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgQuestionAnswer = imgQuestionAnswer;
    this.layoutCardContent = layoutCardContent;
    this.layoutCardTitle = layoutCardTitle;
    this.layoutState = layoutState;
    this.layoutSystemBack = layoutSystemBack;
    this.layoutTitleBar = layoutTitleBar;
    this.layoutToDo = layoutToDo;
    this.layoutUnDo = layoutUnDo;
    this.reContent = reContent;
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
  public static ActivityAddFillBlankCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root gets no parent-derived
    // LayoutParams and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddFillBlankCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive LayoutParams from the root's layout_* attributes. The false
    // flag leaves attaching to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_add_fill_blank_card_layout, parent, false);
    // parent is dereferenced when attachToParent is true, so it must be non-null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing id throws with the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAddFillBlankCardLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // Every null lookup jumps past the return to the throw after this labeled block. Because the
    // checks run in declaration order, if both img_back and space were absent, only img_back would
    // be reported.
    missingId: {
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

      id = R.id.layout_card_content;
      UIFrameLayout layoutCardContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardContent == null) {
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

      id = R.id.re_content;
      RichEditor reContent = ViewBindings.findChildViewById(rootView, id);
      if (reContent == null) {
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

      // The cast assumes the layout's outermost element is a ConstraintLayout; otherwise it throws
      // ClassCastException even though every child view was found.
      return new ActivityAddFillBlankCardLayoutBinding((ConstraintLayout) rootView, imgBack,
          imgQuestionAnswer, layoutCardContent, layoutCardTitle, layoutState, layoutSystemBack,
          layoutTitleBar, layoutToDo, layoutUnDo, reContent, reTitle, space, txtCardDir);
    }
    // The resource name comes from rootView's Resources in package:type/entry form, for example
    // ending in id/re_title when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
