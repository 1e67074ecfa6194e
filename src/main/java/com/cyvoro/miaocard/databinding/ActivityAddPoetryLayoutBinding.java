/*
 * Binds the add-poetry screen layout to typed fields so callers can reach its views without
 * looking them up by ID. The two inflate overloads create the view tree and pass it to bind, and
 * bind can also be called on a tree that already exists. bind looks up every required child in a
 * fixed order and builds the instance only when all of them are found. If any child is missing, it
 * throws with that child's resource name, so a binding either has every field set or is never
 * created.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.layout.UIFrameLayout;
import com.cyvoro.miaocard.R;
import com.cyvoro.richeditor.RichEditor;

/**
 * Each instance is immutable after construction and holds the root plus one reference per
 * looked-up child, all filled in together by bind.
 */
public final class ActivityAddPoetryLayoutBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout, because bind casts the root to that type. Callers
   * reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final ImageView imgQuestionAnswer;

  @NonNull
  public final ImageView imgSuccess;

  /**
   * The UIFrameLayout fields come from the shared common widget module, and each of the six is a
   * separate required lookup in bind.
   */
  @NonNull
  public final UIFrameLayout layoutAppreciation;

  @NonNull
  public final UIFrameLayout layoutDynastyAuthor;

  @NonNull
  public final UIFrameLayout layoutExplanation;

  @NonNull
  public final UIFrameLayout layoutNote;

  @NonNull
  public final UIFrameLayout layoutOriginal;

  @NonNull
  public final UIFrameLayout layoutPoemName;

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

  /**
   * All six RichEditor fields are required. A layout that leaves any one out makes bind throw
   * rather than leave a field null.
   */
  @NonNull
  public final RichEditor reAppreciation;

  @NonNull
  public final RichEditor reDynastyAuthor;

  @NonNull
  public final RichEditor reExplanation;

  @NonNull
  public final RichEditor reNote;

  @NonNull
  public final RichEditor reOriginal;

  @NonNull
  public final RichEditor rePoemName;

  @NonNull
  public final TextView txtCardDir;

  /**
   * Private, so bind is the only way to create an instance, and every argument has already passed
   * its null check there.
   */
  private ActivityAddPoetryLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgBack, @NonNull ImageView imgQuestionAnswer,
      @NonNull ImageView imgSuccess, @NonNull UIFrameLayout layoutAppreciation,
      @NonNull UIFrameLayout layoutDynastyAuthor, @NonNull UIFrameLayout layoutExplanation,
      @NonNull UIFrameLayout layoutNote, @NonNull UIFrameLayout layoutOriginal,
      @NonNull UIFrameLayout layoutPoemName, @NonNull LinearLayoutCompat layoutRichContainer,
      @NonNull FrameLayout layoutState, @NonNull FrameLayout layoutSystemBack,
      @NonNull ConstraintLayout layoutTitleBar, @NonNull FrameLayout layoutToDo,
      @NonNull FrameLayout layoutUnDo, @NonNull RichEditor reAppreciation,
      @NonNull RichEditor reDynastyAuthor, @NonNull RichEditor reExplanation,
      @NonNull RichEditor reNote, @NonNull RichEditor reOriginal, @NonNull RichEditor rePoemName,
      @NonNull TextView txtCardDir) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgQuestionAnswer = imgQuestionAnswer;
    this.imgSuccess = imgSuccess;
    this.layoutAppreciation = layoutAppreciation;
    this.layoutDynastyAuthor = layoutDynastyAuthor;
    this.layoutExplanation = layoutExplanation;
    this.layoutNote = layoutNote;
    this.layoutOriginal = layoutOriginal;
    this.layoutPoemName = layoutPoemName;
    this.layoutRichContainer = layoutRichContainer;
    this.layoutState = layoutState;
    this.layoutSystemBack = layoutSystemBack;
    this.layoutTitleBar = layoutTitleBar;
    this.layoutToDo = layoutToDo;
    this.layoutUnDo = layoutUnDo;
    this.reAppreciation = reAppreciation;
    this.reDynastyAuthor = reDynastyAuthor;
    this.reExplanation = reExplanation;
    this.reNote = reNote;
    this.reOriginal = reOriginal;
    this.rePoemName = rePoemName;
    this.txtCardDir = txtCardDir;
  }

  /**
   * Satisfies ViewBinding by returning the same root view that bind was given.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no parent-supplied layout params and is not
   * attached to anything.
   */
  @NonNull
  public static ActivityAddPoetryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddPoetryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, because attachToParent is always false here.
    // The parent is still passed so the root's layout params are built for that parent's type.
    View root = inflater.inflate(R.layout.activity_add_poetry_layout, parent, false);
    // Attaching is done by hand after inflation, so parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Sends the new tree through the same lookup and checks used for a tree built elsewhere.
    return bind(root);
  }

  @NonNull
  public static ActivityAddPoetryLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Any failed lookup breaks out of this block to the throw below. Reaching the end of the block
    // means every view was found.
    missingId: {
      // The ID is stored before each lookup so the error names the exact view that was absent. If
      // several are missing, only the first one in this order is reported.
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

      // This ID name is written in camel case, unlike the others, and has to match the layout
      // resource exactly as written.
      id = R.id.imgSuccess;
      ImageView imgSuccess = ViewBindings.findChildViewById(rootView, id);
      if (imgSuccess == null) {
        break missingId;
      }

      id = R.id.layout_appreciation;
      UIFrameLayout layoutAppreciation = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppreciation == null) {
        break missingId;
      }

      id = R.id.layout_dynasty_author;
      UIFrameLayout layoutDynastyAuthor = ViewBindings.findChildViewById(rootView, id);
      if (layoutDynastyAuthor == null) {
        break missingId;
      }

      id = R.id.layout_explanation;
      UIFrameLayout layoutExplanation = ViewBindings.findChildViewById(rootView, id);
      if (layoutExplanation == null) {
        break missingId;
      }

      id = R.id.layout_note;
      UIFrameLayout layoutNote = ViewBindings.findChildViewById(rootView, id);
      if (layoutNote == null) {
        break missingId;
      }

      id = R.id.layout_original;
      UIFrameLayout layoutOriginal = ViewBindings.findChildViewById(rootView, id);
      if (layoutOriginal == null) {
        break missingId;
      }

      id = R.id.layout_poem_name;
      UIFrameLayout layoutPoemName = ViewBindings.findChildViewById(rootView, id);
      if (layoutPoemName == null) {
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

      id = R.id.re_appreciation;
      RichEditor reAppreciation = ViewBindings.findChildViewById(rootView, id);
      if (reAppreciation == null) {
        break missingId;
      }

      id = R.id.re_dynasty_author;
      RichEditor reDynastyAuthor = ViewBindings.findChildViewById(rootView, id);
      if (reDynastyAuthor == null) {
        break missingId;
      }

      id = R.id.re_explanation;
      RichEditor reExplanation = ViewBindings.findChildViewById(rootView, id);
      if (reExplanation == null) {
        break missingId;
      }

      id = R.id.re_note;
      RichEditor reNote = ViewBindings.findChildViewById(rootView, id);
      if (reNote == null) {
        break missingId;
      }

      id = R.id.re_original;
      RichEditor reOriginal = ViewBindings.findChildViewById(rootView, id);
      if (reOriginal == null) {
        break missingId;
      }

      id = R.id.re_poem_name;
      RichEditor rePoemName = ViewBindings.findChildViewById(rootView, id);
      if (rePoemName == null) {
        break missingId;
      }

      // Final required lookup. Only after this passes does control reach the constructor.
      id = R.id.txt_card_dir;
      TextView txtCardDir = ViewBindings.findChildViewById(rootView, id);
      if (txtCardDir == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout, for
      // example when bind is handed a different layout's root.
      return new ActivityAddPoetryLayoutBinding((ConstraintLayout) rootView, imgBack,
          imgQuestionAnswer, imgSuccess, layoutAppreciation, layoutDynastyAuthor, layoutExplanation,
          layoutNote, layoutOriginal, layoutPoemName, layoutRichContainer, layoutState,
          layoutSystemBack, layoutTitleBar, layoutToDo, layoutUnDo, reAppreciation,
          reDynastyAuthor, reExplanation, reNote, reOriginal, rePoemName, txtCardDir);
    }
    // Turns the numeric ID into its full resource name, including the package and the id type, so
    // the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException, so a layout that doesn't match this
    // class fails at bind time instead of later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
