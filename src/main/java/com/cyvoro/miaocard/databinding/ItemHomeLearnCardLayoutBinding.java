/*
 * Maps the item_home_learn_card_layout resource onto sixteen typed fields under a ConstraintLayout
 * root. Among them are image views, two nested containers, a LearnPlanProgressView and a group of
 * TextViews for names, cover titles, progress and counts. inflate creates the view tree and, if
 * asked, adds it to the parent; bind then resolves each child id in declaration order.
 * Construction happens only when all sixteen lookups return views, so every public field is
 * non-null. The first absent id ends binding with a NullPointerException that names it.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.cyvoro.common.widget.layout.UIImageView;
import com.cyvoro.common.widget.layout.UITextView;
import com.cyvoro.miaocard.R;
import com.cyvoro.miaocard.widget.dialog.LearnPlanProgressView;
import com.noober.background.view.BLTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHomeLearnCardLayoutBinding implements ViewBinding {
  /**
   * The outer ConstraintLayout. It is a separate view from layoutCardPackCover and
   * layoutContainer, which are containers found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgCardPackageSync;

  @NonNull
  public final UIImageView imgCardThumb;

  /**
   * A plain ConstraintLayout found by id inside the root. Its children, such as layoutCoverTitle
   * and the cover title TextViews, are still bound directly from the root, not from this
   * container.
   */
  @NonNull
  public final ConstraintLayout layoutCardPackCover;

  @NonNull
  public final FrameLayout layoutCardPackageSync;

  @NonNull
  public final UIConstraintLayout layoutContainer;

  @NonNull
  public final LinearLayoutCompat layoutCoverTitle;

  /**
   * Typed as LearnPlanProgressView, so the element with id pb_learning must be that class or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final LearnPlanProgressView pbLearning;

  @NonNull
  public final TextView txtCardName;

  @NonNull
  public final TextView txtCoverBigTitle;

  @NonNull
  public final TextView txtCoverSmallTitle;

  /**
   * Bound as BLTextView and txtWaitLearnCount as UITextView, while the other text fields are plain
   * TextView; each variable's declared type decides which class the looked-up view must have.
   */
  @NonNull
  public final BLTextView txtHasNew;

  @NonNull
  public final TextView txtLearnMax;

  @NonNull
  public final TextView txtLearnProgress;

  @NonNull
  public final TextView txtLearnProgressHint;

  @NonNull
  public final TextView txtLearnSep;

  @NonNull
  public final UITextView txtWaitLearnCount;

  /**
   * Called only from bind. Sixteen parameters, many sharing the TextView type, must stay in the
   * same order as the bind call or fields would silently hold the wrong views.
   */
  private ItemHomeLearnCardLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgCardPackageSync, @NonNull UIImageView imgCardThumb,
      @NonNull ConstraintLayout layoutCardPackCover, @NonNull FrameLayout layoutCardPackageSync,
      @NonNull UIConstraintLayout layoutContainer, @NonNull LinearLayoutCompat layoutCoverTitle,
      @NonNull LearnPlanProgressView pbLearning, @NonNull TextView txtCardName,
      @NonNull TextView txtCoverBigTitle, @NonNull TextView txtCoverSmallTitle,
      @NonNull BLTextView txtHasNew, @NonNull TextView txtLearnMax,
      @NonNull TextView txtLearnProgress, @NonNull TextView txtLearnProgressHint,
      @NonNull TextView txtLearnSep, @NonNull UITextView txtWaitLearnCount) {
    this.rootView = rootView;
    this.imgCardPackageSync = imgCardPackageSync;
    this.imgCardThumb = imgCardThumb;
    this.layoutCardPackCover = layoutCardPackCover;
    this.layoutCardPackageSync = layoutCardPackageSync;
    this.layoutContainer = layoutContainer;
    this.layoutCoverTitle = layoutCoverTitle;
    this.pbLearning = pbLearning;
    this.txtCardName = txtCardName;
    this.txtCoverBigTitle = txtCoverBigTitle;
    this.txtCoverSmallTitle = txtCoverSmallTitle;
    this.txtHasNew = txtHasNew;
    this.txtLearnMax = txtLearnMax;
    this.txtLearnProgress = txtLearnProgress;
    this.txtLearnProgressHint = txtLearnProgressHint;
    this.txtLearnSep = txtLearnSep;
    this.txtWaitLearnCount = txtWaitLearnCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeLearnCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; suited to callers that add the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeLearnCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params for the root
    // from the parent. The addView below then attaches it only when requested, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_home_learn_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeLearnCardLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a break it identifies the missing view.
    int id;
    missingId: {
      // Lookups follow field order and stop at the first null. For instance, a layout lacking only
      // txt_wait_learn_count passes fifteen checks and fails on the sixteenth, reporting that id.
      id = R.id.img_card_package_sync;
      AppCompatImageView imgCardPackageSync = ViewBindings.findChildViewById(rootView, id);
      if (imgCardPackageSync == null) {
        break missingId;
      }

      id = R.id.img_card_thumb;
      UIImageView imgCardThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgCardThumb == null) {
        break missingId;
      }

      id = R.id.layout_card_pack_cover;
      ConstraintLayout layoutCardPackCover = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackCover == null) {
        break missingId;
      }

      id = R.id.layout_card_package_sync;
      FrameLayout layoutCardPackageSync = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackageSync == null) {
        break missingId;
      }

      id = R.id.layout_container;
      UIConstraintLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.layout_cover_title;
      LinearLayoutCompat layoutCoverTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoverTitle == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById returns a View cast to the declared type. An element with
      // this id but of another class would fail with a ClassCastException here rather than with
      // the missing-view message.
      id = R.id.pb_learning;
      LearnPlanProgressView pbLearning = ViewBindings.findChildViewById(rootView, id);
      if (pbLearning == null) {
        break missingId;
      }

      id = R.id.txt_card_name;
      TextView txtCardName = ViewBindings.findChildViewById(rootView, id);
      if (txtCardName == null) {
        break missingId;
      }

      id = R.id.txt_cover_big_title;
      TextView txtCoverBigTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCoverBigTitle == null) {
        break missingId;
      }

      id = R.id.txt_cover_small_title;
      TextView txtCoverSmallTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCoverSmallTitle == null) {
        break missingId;
      }

      id = R.id.txt_has_new;
      BLTextView txtHasNew = ViewBindings.findChildViewById(rootView, id);
      if (txtHasNew == null) {
        break missingId;
      }

      id = R.id.txt_learn_max;
      TextView txtLearnMax = ViewBindings.findChildViewById(rootView, id);
      if (txtLearnMax == null) {
        break missingId;
      }

      id = R.id.txt_learn_progress;
      TextView txtLearnProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtLearnProgress == null) {
        break missingId;
      }

      id = R.id.txt_learn_progress_hint;
      TextView txtLearnProgressHint = ViewBindings.findChildViewById(rootView, id);
      if (txtLearnProgressHint == null) {
        break missingId;
      }

      id = R.id.txt_learn_sep;
      TextView txtLearnSep = ViewBindings.findChildViewById(rootView, id);
      if (txtLearnSep == null) {
        break missingId;
      }

      id = R.id.txt_wait_learn_count;
      UITextView txtWaitLearnCount = ViewBindings.findChildViewById(rootView, id);
      if (txtWaitLearnCount == null) {
        break missingId;
      }

      // Reached only when all sixteen children were found. The root cast to ConstraintLayout is
      // the one check on the root itself.
      return new ItemHomeLearnCardLayoutBinding((ConstraintLayout) rootView, imgCardPackageSync,
          imgCardThumb, layoutCardPackCover, layoutCardPackageSync, layoutContainer,
          layoutCoverTitle, pbLearning, txtCardName, txtCoverBigTitle, txtCoverSmallTitle,
          txtHasNew, txtLearnMax, txtLearnProgress, txtLearnProgressHint, txtLearnSep,
          txtWaitLearnCount);
    }
    // getResourceName gives the id's package:id/entry name so the exception text points at the XML
    // element to add.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
