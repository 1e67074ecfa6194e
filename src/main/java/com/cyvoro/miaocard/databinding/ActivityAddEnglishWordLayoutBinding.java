/*
 * Wraps a view tree inflated from activity_add_english_word_layout so callers reach its root and
 * twenty child views, five of them RichEditor instances, through typed public final fields instead
 * of repeated id lookups. Both inflate overloads end in bind, and bind is the only caller of the
 * private constructor. As a result, every instance holds all twenty views or is never created.
 * bind resolves the ids one at a time and stops at the first missing view by throwing a
 * NullPointerException that names it. No field changes after construction.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvoro.common.widget.layout.UIFrameLayout;
import com.cyvoro.miaocard.R;
import com.cyvoro.richeditor.RichEditor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAddEnglishWordLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, readable only through getRoot. It is typed as ConstraintLayout
   * because bind casts the view it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final ImageView imgQuestionAnswer;

  @NonNull
  public final ImageView imgSuccess;

  @NonNull
  public final UIFrameLayout layoutCardWord;

  @NonNull
  public final UIFrameLayout layoutExample;

  @NonNull
  public final UIFrameLayout layoutExplanation;

  @NonNull
  public final UIFrameLayout layoutPhoneticSymbol;

  @NonNull
  public final UIFrameLayout layoutPhrase;

  @NonNull
  public final LinearLayoutCompat layoutRichContainer;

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
  public final RichEditor reExample;

  @NonNull
  public final RichEditor reExplanation;

  @NonNull
  public final RichEditor rePhoneticSymbol;

  @NonNull
  public final RichEditor rePhrase;

  @NonNull
  public final RichEditor reWord;

  @NonNull
  public final TextView txtCardDir;

  /**
   * Only bind calls this, and only after every lookup returned a view, so each argument is
   * non-null. The constructor stores references and does no checks of its own.
   */
  private ActivityAddEnglishWordLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgBack, @NonNull ImageView imgQuestionAnswer,
      @NonNull ImageView imgSuccess, @NonNull UIFrameLayout layoutCardWord,
      @NonNull UIFrameLayout layoutExample, @NonNull UIFrameLayout layoutExplanation,
      @NonNull UIFrameLayout layoutPhoneticSymbol, @NonNull UIFrameLayout layoutPhrase,
      @NonNull LinearLayoutCompat layoutRichContainer, @NonNull FrameLayout layoutState,
      @NonNull FrameLayout layoutSystemBack, @NonNull ConstraintLayout layoutTitleBar,
      @NonNull FrameLayout layoutToDo, @NonNull FrameLayout layoutUnDo,
      @NonNull RichEditor reExample, @NonNull RichEditor reExplanation,
      @NonNull RichEditor rePhoneticSymbol, @NonNull RichEditor rePhrase,
      @NonNull RichEditor reWord, @NonNull TextView txtCardDir) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgQuestionAnswer = imgQuestionAnswer;
    this.imgSuccess = imgSuccess;
    this.layoutCardWord = layoutCardWord;
    this.layoutExample = layoutExample;
    this.layoutExplanation = layoutExplanation;
    this.layoutPhoneticSymbol = layoutPhoneticSymbol;
    this.layoutPhrase = layoutPhrase;
    this.layoutRichContainer = layoutRichContainer;
    this.layoutState = layoutState;
    this.layoutSystemBack = layoutSystemBack;
    this.layoutTitleBar = layoutTitleBar;
    this.layoutToDo = layoutToDo;
    this.layoutUnDo = layoutUnDo;
    this.reExample = reExample;
    this.reExplanation = reExplanation;
    this.rePhoneticSymbol = rePhoneticSymbol;
    this.rePhrase = rePhrase;
    this.reWord = reWord;
    this.txtCardDir = txtCardDir;
  }

  /**
   * Returns the exact view passed to bind, so adding it to a window or container shows every view
   * held in the fields.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so LayoutInflater builds no LayoutParams from the root's layout_*
   * attributes. The caller must set or attach the returned root itself.
   */
  @NonNull
  public static ActivityAddEnglishWordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddEnglishWordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build LayoutParams from the root's layout
    // attributes. Passing false stops the inflater from attaching the view, because attaching is
    // done explicitly just below.
    View root = inflater.inflate(R.layout.activity_add_english_word_layout, parent, false);
    // When attachToParent is true, parent is dereferenced here, so a parent must be supplied in
    // that case. addView(View) appends the root after parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach. If an id is missing, the exception is thrown after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view built from this layout, not only one from inflate. Lookups search the
   * descendants of rootView, so rootView itself is never matched against these ids.
   */
  @NonNull
  public static ActivityAddEnglishWordLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below, and only passing
    // all twenty checks reaches the return. Lookups run in the order shown, so if img_back and
    // re_word were both absent, the error would name img_back.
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

      id = R.id.imgSuccess;
      ImageView imgSuccess = ViewBindings.findChildViewById(rootView, id);
      if (imgSuccess == null) {
        break missingId;
      }

      id = R.id.layout_card_word;
      UIFrameLayout layoutCardWord = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardWord == null) {
        break missingId;
      }

      id = R.id.layout_example;
      UIFrameLayout layoutExample = ViewBindings.findChildViewById(rootView, id);
      if (layoutExample == null) {
        break missingId;
      }

      id = R.id.layout_explanation;
      UIFrameLayout layoutExplanation = ViewBindings.findChildViewById(rootView, id);
      if (layoutExplanation == null) {
        break missingId;
      }

      id = R.id.layout_phonetic_symbol;
      UIFrameLayout layoutPhoneticSymbol = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneticSymbol == null) {
        break missingId;
      }

      id = R.id.layout_phrase;
      UIFrameLayout layoutPhrase = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhrase == null) {
        break missingId;
      }

      id = R.id.layout_rich_container;
      LinearLayoutCompat layoutRichContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutRichContainer == null) {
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

      id = R.id.re_example;
      RichEditor reExample = ViewBindings.findChildViewById(rootView, id);
      if (reExample == null) {
        break missingId;
      }

      id = R.id.re_explanation;
      RichEditor reExplanation = ViewBindings.findChildViewById(rootView, id);
      if (reExplanation == null) {
        break missingId;
      }

      id = R.id.re_phonetic_symbol;
      RichEditor rePhoneticSymbol = ViewBindings.findChildViewById(rootView, id);
      if (rePhoneticSymbol == null) {
        break missingId;
      }

      id = R.id.re_phrase;
      RichEditor rePhrase = ViewBindings.findChildViewById(rootView, id);
      if (rePhrase == null) {
        break missingId;
      }

      id = R.id.re_word;
      RichEditor reWord = ViewBindings.findChildViewById(rootView, id);
      if (reWord == null) {
        break missingId;
      }

      id = R.id.txt_card_dir;
      TextView txtCardDir = ViewBindings.findChildViewById(rootView, id);
      if (txtCardDir == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // makes this throw ClassCastException after all lookups have succeeded.
      return new ActivityAddEnglishWordLayoutBinding((ConstraintLayout) rootView, imgBack,
          imgQuestionAnswer, imgSuccess, layoutCardWord, layoutExample, layoutExplanation,
          layoutPhoneticSymbol, layoutPhrase, layoutRichContainer, layoutState, layoutSystemBack,
          layoutTitleBar, layoutToDo, layoutUnDo, reExample, reExplanation, rePhoneticSymbol,
          rePhrase, reWord, txtCardDir);
    }
    // getResourceName returns the full package:type/entry form, so a failed final lookup is
    // reported as the app package followed by id/txt_card_dir. It reads rootView's Resources, so
    // id must exist there.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException rather than a resource exception, so code
    // that wants to catch a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
