/*
 * Gives the learn-plan activity typed, non-null references to the views of its layout, so callers
 * do not have to look them up one by one. A caller can inflate the layout through one of the two
 * inflate overloads, or pass a root it has already inflated to bind. Both paths end in bind. It
 * finds every child view by id, wraps the title bar in its own binding and hands everything to the
 * private constructor. If any lookup fails, bind throws instead of returning a half-filled object,
 * so every field of a returned instance refers to a view in that tree.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private, so instances come only from bind, and every field is final and set
 * exactly once.
 */
public final class ActivityLearnPlanLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers cannot swap the root after binding.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnSave;

  /**
   * A ConstraintLayout Group applies its visibility and elevation to all the views it references,
   * so toggling this one field shows or hides those views together.
   */
  @NonNull
  public final Group groupDayCardNew;

  @NonNull
  public final ImageView imgFace;

  @NonNull
  public final LinearLayoutCompat layoutContent;

  @NonNull
  public final UIConstraintLayout layoutDayCardCount;

  @NonNull
  public final UIConstraintLayout layoutDayCardNew;

  @NonNull
  public final UILinearLayout layoutDayCardTag;

  @NonNull
  public final LinearLayoutCompat layoutDayLearnCardCount;

  @NonNull
  public final LinearLayoutCompat layoutLearnTarget;

  @NonNull
  public final LinearLayoutCompat layoutReviewFrequency;

  /**
   * This is a nested binding, not a view: bind finds the view with id layout_title and builds a
   * TitleBarLayoutBinding from it, so the title bar's own children are reached through this
   * object.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final View lineDayCardCount;

  @NonNull
  public final View lineLearnTarget;

  @NonNull
  public final RecyclerView rvTemplate;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final TextView txtCardCountState;

  @NonNull
  public final TextView txtCardDayCount;

  @NonNull
  public final TextView txtCardDayCountUnit;

  @NonNull
  public final TextView txtDayCardCount;

  @NonNull
  public final TextView txtDayCardCountHint;

  @NonNull
  public final TextView txtDayCardNewHint;

  @NonNull
  public final TextView txtDayCardTagHint;

  @NonNull
  public final TextView txtLearnTarget;

  @NonNull
  public final TextView txtReviewFrequency;

  @NonNull
  public final View viewDecorateDayCardCount;

  @NonNull
  public final View viewDecorateDayCardNew;

  @NonNull
  public final View viewDecorateDayCardTag;

  /**
   * Only stores references; it does no lookups or null checks of its own and relies on bind having
   * found every view first.
   */
  private ActivityLearnPlanLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnSave, @NonNull Group groupDayCardNew, @NonNull ImageView imgFace,
      @NonNull LinearLayoutCompat layoutContent, @NonNull UIConstraintLayout layoutDayCardCount,
      @NonNull UIConstraintLayout layoutDayCardNew, @NonNull UILinearLayout layoutDayCardTag,
      @NonNull LinearLayoutCompat layoutDayLearnCardCount,
      @NonNull LinearLayoutCompat layoutLearnTarget, @NonNull LinearLayoutCompat layoutReviewFrequency,
      @NonNull TitleBarLayoutBinding layoutTitle, @NonNull View lineDayCardCount,
      @NonNull View lineLearnTarget, @NonNull RecyclerView rvTemplate,
      @NonNull NestedScrollView svContent, @NonNull TextView txtCardCountState,
      @NonNull TextView txtCardDayCount, @NonNull TextView txtCardDayCountUnit,
      @NonNull TextView txtDayCardCount, @NonNull TextView txtDayCardCountHint,
      @NonNull TextView txtDayCardNewHint, @NonNull TextView txtDayCardTagHint,
      @NonNull TextView txtLearnTarget, @NonNull TextView txtReviewFrequency,
      @NonNull View viewDecorateDayCardCount, @NonNull View viewDecorateDayCardNew,
      @NonNull View viewDecorateDayCardTag) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.groupDayCardNew = groupDayCardNew;
    this.imgFace = imgFace;
    this.layoutContent = layoutContent;
    this.layoutDayCardCount = layoutDayCardCount;
    this.layoutDayCardNew = layoutDayCardNew;
    this.layoutDayCardTag = layoutDayCardTag;
    this.layoutDayLearnCardCount = layoutDayLearnCardCount;
    this.layoutLearnTarget = layoutLearnTarget;
    this.layoutReviewFrequency = layoutReviewFrequency;
    this.layoutTitle = layoutTitle;
    this.lineDayCardCount = lineDayCardCount;
    this.lineLearnTarget = lineLearnTarget;
    this.rvTemplate = rvTemplate;
    this.svContent = svContent;
    this.txtCardCountState = txtCardCountState;
    this.txtCardDayCount = txtCardDayCount;
    this.txtCardDayCountUnit = txtCardDayCountUnit;
    this.txtDayCardCount = txtDayCardCount;
    this.txtDayCardCountHint = txtDayCardCountHint;
    this.txtDayCardNewHint = txtDayCardNewHint;
    this.txtDayCardTagHint = txtDayCardTagHint;
    this.txtLearnTarget = txtLearnTarget;
    this.txtReviewFrequency = txtReviewFrequency;
    this.viewDecorateDayCardCount = viewDecorateDayCardCount;
    this.viewDecorateDayCardNew = viewDecorateDayCardNew;
    this.viewDecorateDayCardTag = viewDecorateDayCardTag;
  }

  /**
   * Returns the same view that was passed to bind, typed as LinearLayoutCompat because bind casts
   * the root to that type.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLearnPlanLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot resolve the root element's layout_ attributes, and
    // nothing is attached, so the caller must add getRoot() to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLearnPlanLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here so that LayoutInflater returns the inflated root rather than the
    // parent. The parent, when given, is still used to build the root's layout params, and
    // attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_learn_plan_layout, parent, false);
    if (attachToParent) {
      // Passing true for attachToParent needs a non-null parent; with a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    // The view is attached before binding, so if a required view is missing, the root is already
    // inside parent when bind throws.
    return bind(root);
  }

  @NonNull
  public static ActivityLearnPlanLayoutBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the return and lands on the
    // throw below while id still holds the id that failed. For example, if btn_save and
    // group_day_card_new are found but img_face is not, id equals R.id.img_face at the break.
    missingId: {
      id = R.id.btn_save;
      // findChildViewById searches the views under rootView and returns null when none has this
      // id. The result is assigned to the declared type without a check, so a view of another
      // class under the same id would fail with ClassCastException rather than reach the null
      // check.
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.group_day_card_new;
      Group groupDayCardNew = ViewBindings.findChildViewById(rootView, id);
      if (groupDayCardNew == null) {
        break missingId;
      }

      id = R.id.img_face;
      ImageView imgFace = ViewBindings.findChildViewById(rootView, id);
      if (imgFace == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayoutCompat layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_day_card_count;
      UIConstraintLayout layoutDayCardCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutDayCardCount == null) {
        break missingId;
      }

      id = R.id.layout_day_card_new;
      UIConstraintLayout layoutDayCardNew = ViewBindings.findChildViewById(rootView, id);
      if (layoutDayCardNew == null) {
        break missingId;
      }

      id = R.id.layout_day_card_tag;
      UILinearLayout layoutDayCardTag = ViewBindings.findChildViewById(rootView, id);
      if (layoutDayCardTag == null) {
        break missingId;
      }

      id = R.id.layout_day_learn_card_count;
      LinearLayoutCompat layoutDayLearnCardCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutDayLearnCardCount == null) {
        break missingId;
      }

      id = R.id.layout_learn_target;
      LinearLayoutCompat layoutLearnTarget = ViewBindings.findChildViewById(rootView, id);
      if (layoutLearnTarget == null) {
        break missingId;
      }

      id = R.id.layout_review_frequency;
      LinearLayoutCompat layoutReviewFrequency = ViewBindings.findChildViewById(rootView, id);
      if (layoutReviewFrequency == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // The title bar is looked up only as a plain View because its children are resolved by its
      // own binding in the next step.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Built only after the title root is known to exist, so TitleBarLayoutBinding.bind never
      // receives null from here.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.line_day_card_count;
      View lineDayCardCount = ViewBindings.findChildViewById(rootView, id);
      if (lineDayCardCount == null) {
        break missingId;
      }

      id = R.id.line_learn_target;
      View lineLearnTarget = ViewBindings.findChildViewById(rootView, id);
      if (lineLearnTarget == null) {
        break missingId;
      }

      id = R.id.rv_template;
      RecyclerView rvTemplate = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplate == null) {
        break missingId;
      }

      id = R.id.sv_content;
      NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.txt_card_count_state;
      TextView txtCardCountState = ViewBindings.findChildViewById(rootView, id);
      if (txtCardCountState == null) {
        break missingId;
      }

      id = R.id.txt_card_day_count;
      TextView txtCardDayCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCardDayCount == null) {
        break missingId;
      }

      id = R.id.txt_card_day_count_unit;
      TextView txtCardDayCountUnit = ViewBindings.findChildViewById(rootView, id);
      if (txtCardDayCountUnit == null) {
        break missingId;
      }

      id = R.id.txt_day_card_count;
      TextView txtDayCardCount = ViewBindings.findChildViewById(rootView, id);
      if (txtDayCardCount == null) {
        break missingId;
      }

      id = R.id.txt_day_card_count_hint;
      TextView txtDayCardCountHint = ViewBindings.findChildViewById(rootView, id);
      if (txtDayCardCountHint == null) {
        break missingId;
      }

      id = R.id.txt_day_card_new_hint;
      TextView txtDayCardNewHint = ViewBindings.findChildViewById(rootView, id);
      if (txtDayCardNewHint == null) {
        break missingId;
      }

      id = R.id.txt_day_card_tag_hint;
      TextView txtDayCardTagHint = ViewBindings.findChildViewById(rootView, id);
      if (txtDayCardTagHint == null) {
        break missingId;
      }

      id = R.id.txt_learn_target;
      TextView txtLearnTarget = ViewBindings.findChildViewById(rootView, id);
      if (txtLearnTarget == null) {
        break missingId;
      }

      id = R.id.txt_review_frequency;
      TextView txtReviewFrequency = ViewBindings.findChildViewById(rootView, id);
      if (txtReviewFrequency == null) {
        break missingId;
      }

      id = R.id.view_decorate_day_card_count;
      View viewDecorateDayCardCount = ViewBindings.findChildViewById(rootView, id);
      if (viewDecorateDayCardCount == null) {
        break missingId;
      }

      id = R.id.view_decorate_day_card_new;
      View viewDecorateDayCardNew = ViewBindings.findChildViewById(rootView, id);
      if (viewDecorateDayCardNew == null) {
        break missingId;
      }

      id = R.id.view_decorate_day_card_tag;
      View viewDecorateDayCardTag = ViewBindings.findChildViewById(rootView, id);
      if (viewDecorateDayCardTag == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast requires the root to be a
      // LinearLayoutCompat; a root of another type throws ClassCastException here even though
      // every child was found.
      return new ActivityLearnPlanLayoutBinding((LinearLayoutCompat) rootView, btnSave,
          groupDayCardNew, imgFace, layoutContent, layoutDayCardCount, layoutDayCardNew,
          layoutDayCardTag, layoutDayLearnCardCount, layoutLearnTarget, layoutReviewFrequency,
          binding_layoutTitle, lineDayCardCount, lineLearnTarget, rvTemplate, svContent,
          txtCardCountState, txtCardDayCount, txtCardDayCountUnit, txtDayCardCount,
          txtDayCardCountHint, txtDayCardNewHint, txtDayCardTagHint, txtLearnTarget,
          txtReviewFrequency, viewDecorateDayCardCount, viewDecorateDayCardNew,
          viewDecorateDayCardTag);
    }
    // getResourceName turns the numeric id into its resource name for the message. Because the
    // lookups stop at the first failure, only the first missing view in this order is reported,
    // even if later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown so that a layout without a required view fails at bind
    // time, not later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
