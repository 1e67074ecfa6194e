/*
 * Holds typed references to the views of the activity_card_package_detail_layout layout, so
 * callers can reach them without their own findViewById calls. A caller gets an instance only
 * through inflate or bind. inflate builds the view tree from the layout resource and hands its
 * root to bind. bind looks up every required id beneath that root and stops at the first one that
 * is absent, reporting it by resource name in a NullPointerException; otherwise it passes all the
 * found views to the private constructor. Each field is final and set once there, so a binding
 * always refers to the one tree it was built from.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cyvoro.common.widget.alpha.UIAlphaFrameLayout;
import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.cyvoro.common.widget.layout.UIFrameLayout;
import com.cyvoro.common.widget.layout.UITextView;
import com.cyvoro.miaocard.R;
import com.cyvoro.miaocard.widget.dialog.LearnPlanProgressView;
import com.github.mikephil.charting.charts.PieChart;
import com.noober.background.view.BLTextView;

/**
 * Implements ViewBinding, whose contract here is only getRoot; every other view is exposed as a
 * public final field, one for each id that bind requires.
 */
public final class ActivityCardPackageDetailLayoutBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is the view passed to bind, cast to
   * ConstraintLayout, and is not itself found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group: changing its visibility applies to every view it references in the
   * layout, not just to the Group object itself.
   */
  @NonNull
  public final Group groupDayCardNew;

  /**
   * Same kind of Group as groupDayCardNew; the two are looked up separately, and either one being
   * absent makes bind fail.
   */
  @NonNull
  public final Group groupLearnProgress;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgCardThumb;

  @NonNull
  public final AppCompatImageView imgSync;

  @NonNull
  public final AppCompatImageView imgTitleMore;

  @NonNull
  public final AppCompatImageView imgTitleSearch;

  @NonNull
  public final AppCompatImageView imgTitleShare;

  @NonNull
  public final ConstraintLayout layoutCardPackCover;

  @NonNull
  public final UIConstraintLayout layoutCardPackageInfo;

  @NonNull
  public final LinearLayoutCompat layoutCardPackageList;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final LinearLayoutCompat layoutCoverTitle;

  @NonNull
  public final UIConstraintLayout layoutLearnPlanOpt;

  @NonNull
  public final UIConstraintLayout layoutLearnSync;

  @NonNull
  public final UIFrameLayout layoutPieChart;

  @NonNull
  public final LinearLayoutCompat layoutProgressDisc;

  @NonNull
  public final FrameLayout layoutSystemBack;

  @NonNull
  public final ConstraintLayout layoutTitleBar;

  @NonNull
  public final UIAlphaFrameLayout layoutTitleMore;

  @NonNull
  public final UIAlphaFrameLayout layoutTitleSearch;

  @NonNull
  public final UIAlphaFrameLayout layoutTitleShare;

  /**
   * Declared as LearnPlanProgressView, so the view under R.id.pb_learning must be that class or a
   * subclass, or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LearnPlanProgressView pbLearning;

  /**
   * Typed as the charting library's PieChart, so the layout must place that class (or a subclass)
   * under R.id.pie_chart for bind to succeed.
   */
  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final RecyclerView rvCardPackageTag;

  @NonNull
  public final BLTextView txtAudio;

  @NonNull
  public final TextView txtCardName;

  @NonNull
  public final TextView txtCoverBigTitle;

  @NonNull
  public final TextView txtCoverSmallTitle;

  @NonNull
  public final TextView txtDayCardNewCount;

  @NonNull
  public final TextView txtDayCardNewCountUnit;

  @NonNull
  public final TextView txtDayCardNewHint;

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
  public final TextView txtRelearnNow;

  @NonNull
  public final TextView txtSync;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final UITextView txtWaitLearnCount;

  /**
   * Found under R.id.viewPage, whose spelling differs in style from the other ids; the lookup in
   * bind depends on that exact name.
   */
  @NonNull
  public final ViewPager2 viewPage;

  /**
   * Private, so instances come only from bind, after every view has been found; it stores each
   * argument as given and checks nothing itself, relying on bind never to pass null.
   */
  private ActivityCardPackageDetailLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupDayCardNew, @NonNull Group groupLearnProgress,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView imgCardThumb,
      @NonNull AppCompatImageView imgSync, @NonNull AppCompatImageView imgTitleMore,
      @NonNull AppCompatImageView imgTitleSearch, @NonNull AppCompatImageView imgTitleShare,
      @NonNull ConstraintLayout layoutCardPackCover,
      @NonNull UIConstraintLayout layoutCardPackageInfo,
      @NonNull LinearLayoutCompat layoutCardPackageList, @NonNull ConstraintLayout layoutContent,
      @NonNull LinearLayoutCompat layoutCoverTitle,
      @NonNull UIConstraintLayout layoutLearnPlanOpt, @NonNull UIConstraintLayout layoutLearnSync,
      @NonNull UIFrameLayout layoutPieChart, @NonNull LinearLayoutCompat layoutProgressDisc,
      @NonNull FrameLayout layoutSystemBack, @NonNull ConstraintLayout layoutTitleBar,
      @NonNull UIAlphaFrameLayout layoutTitleMore, @NonNull UIAlphaFrameLayout layoutTitleSearch,
      @NonNull UIAlphaFrameLayout layoutTitleShare, @NonNull LearnPlanProgressView pbLearning,
      @NonNull PieChart pieChart, @NonNull RecyclerView rvCardPackageTag,
      @NonNull BLTextView txtAudio, @NonNull TextView txtCardName,
      @NonNull TextView txtCoverBigTitle, @NonNull TextView txtCoverSmallTitle,
      @NonNull TextView txtDayCardNewCount, @NonNull TextView txtDayCardNewCountUnit,
      @NonNull TextView txtDayCardNewHint, @NonNull BLTextView txtHasNew,
      @NonNull TextView txtLearnMax, @NonNull TextView txtLearnProgress,
      @NonNull TextView txtLearnProgressHint, @NonNull TextView txtLearnSep,
      @NonNull TextView txtRelearnNow, @NonNull TextView txtSync, @NonNull TextView txtTitle,
      @NonNull UITextView txtWaitLearnCount, @NonNull ViewPager2 viewPage) {
    this.rootView = rootView;
    this.groupDayCardNew = groupDayCardNew;
    this.groupLearnProgress = groupLearnProgress;
    this.imgBack = imgBack;
    this.imgCardThumb = imgCardThumb;
    this.imgSync = imgSync;
    this.imgTitleMore = imgTitleMore;
    this.imgTitleSearch = imgTitleSearch;
    this.imgTitleShare = imgTitleShare;
    this.layoutCardPackCover = layoutCardPackCover;
    this.layoutCardPackageInfo = layoutCardPackageInfo;
    this.layoutCardPackageList = layoutCardPackageList;
    this.layoutContent = layoutContent;
    this.layoutCoverTitle = layoutCoverTitle;
    this.layoutLearnPlanOpt = layoutLearnPlanOpt;
    this.layoutLearnSync = layoutLearnSync;
    this.layoutPieChart = layoutPieChart;
    this.layoutProgressDisc = layoutProgressDisc;
    this.layoutSystemBack = layoutSystemBack;
    this.layoutTitleBar = layoutTitleBar;
    this.layoutTitleMore = layoutTitleMore;
    this.layoutTitleSearch = layoutTitleSearch;
    this.layoutTitleShare = layoutTitleShare;
    this.pbLearning = pbLearning;
    this.pieChart = pieChart;
    this.rvCardPackageTag = rvCardPackageTag;
    this.txtAudio = txtAudio;
    this.txtCardName = txtCardName;
    this.txtCoverBigTitle = txtCoverBigTitle;
    this.txtCoverSmallTitle = txtCoverSmallTitle;
    this.txtDayCardNewCount = txtDayCardNewCount;
    this.txtDayCardNewCountUnit = txtDayCardNewCountUnit;
    this.txtDayCardNewHint = txtDayCardNewHint;
    this.txtHasNew = txtHasNew;
    this.txtLearnMax = txtLearnMax;
    this.txtLearnProgress = txtLearnProgress;
    this.txtLearnProgressHint = txtLearnProgressHint;
    this.txtLearnSep = txtLearnSep;
    this.txtRelearnNow = txtRelearnNow;
    this.txtSync = txtSync;
    this.txtTitle = txtTitle;
    this.txtWaitLearnCount = txtWaitLearnCount;
    // Every field is final, so this constructor is the only place any of them can be assigned.
    this.viewPage = viewPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows ViewBinding's View return type to ConstraintLayout, so callers get the root's real
    // class without a cast; the same object is returned on every call.
    return rootView;
  }

  @NonNull
  public static ActivityCardPackageDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams from a container, and
    // nothing is attached; the caller must add getRoot() to a window or view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardPackageDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that inflate returns the layout's own root rather than the parent; a
    // non-null parent still supplies LayoutParams built from the root's layout_ attributes.
    View root = inflater.inflate(R.layout.activity_card_package_detail_layout, parent, false);
    // Attaching is done here by hand after inflation; passing attachToParent true with a null
    // parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so with attachToParent true a layout missing a required id is
    // already attached to parent when bind's exception propagates.
    return bind(root);
  }

  /**
   * Works on any tree already inflated from this layout. rootView must be a ConstraintLayout, or
   * the cast at construction throws ClassCastException, and that cast runs only after every lookup
   * has succeeded.
   */
  @NonNull
  public static ActivityCardPackageDetailLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in a fixed order and each one ends the block on null, so when several ids are
    // missing only the earliest is reported: if both img_back and txt_title are absent, the
    // message names img_back.
    missingId: {
      // Each step assigns id before searching, which keeps id in step with the lookup that fails;
      // moving a lookup without its assignment would report the wrong name.
      id = R.id.group_day_card_new;
      // findChildViewById searches the children of rootView, so each required view must sit below
      // the root; an id placed on the root itself does not satisfy a lookup.
      Group groupDayCardNew = ViewBindings.findChildViewById(rootView, id);
      if (groupDayCardNew == null) {
        break missingId;
      }

      id = R.id.group_learn_progress;
      Group groupLearnProgress = ViewBindings.findChildViewById(rootView, id);
      if (groupLearnProgress == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_card_thumb;
      AppCompatImageView imgCardThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgCardThumb == null) {
        break missingId;
      }

      id = R.id.img_sync;
      AppCompatImageView imgSync = ViewBindings.findChildViewById(rootView, id);
      if (imgSync == null) {
        break missingId;
      }

      id = R.id.img_title_more;
      AppCompatImageView imgTitleMore = ViewBindings.findChildViewById(rootView, id);
      if (imgTitleMore == null) {
        break missingId;
      }

      id = R.id.img_title_search;
      AppCompatImageView imgTitleSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgTitleSearch == null) {
        break missingId;
      }

      id = R.id.img_title_share;
      AppCompatImageView imgTitleShare = ViewBindings.findChildViewById(rootView, id);
      if (imgTitleShare == null) {
        break missingId;
      }

      id = R.id.layout_card_pack_cover;
      ConstraintLayout layoutCardPackCover = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackCover == null) {
        break missingId;
      }

      id = R.id.layout_card_package_info;
      UIConstraintLayout layoutCardPackageInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackageInfo == null) {
        break missingId;
      }

      id = R.id.layout_card_package_list;
      LinearLayoutCompat layoutCardPackageList = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackageList == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_cover_title;
      LinearLayoutCompat layoutCoverTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoverTitle == null) {
        break missingId;
      }

      id = R.id.layout_learn_plan_opt;
      UIConstraintLayout layoutLearnPlanOpt = ViewBindings.findChildViewById(rootView, id);
      if (layoutLearnPlanOpt == null) {
        break missingId;
      }

      id = R.id.layout_learn_sync;
      UIConstraintLayout layoutLearnSync = ViewBindings.findChildViewById(rootView, id);
      if (layoutLearnSync == null) {
        break missingId;
      }

      id = R.id.layout_pie_chart;
      UIFrameLayout layoutPieChart = ViewBindings.findChildViewById(rootView, id);
      if (layoutPieChart == null) {
        break missingId;
      }

      id = R.id.layout_progress_disc;
      LinearLayoutCompat layoutProgressDisc = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgressDisc == null) {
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

      id = R.id.layout_title_more;
      UIAlphaFrameLayout layoutTitleMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleMore == null) {
        break missingId;
      }

      id = R.id.layout_title_search;
      UIAlphaFrameLayout layoutTitleSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleSearch == null) {
        break missingId;
      }

      id = R.id.layout_title_share;
      UIAlphaFrameLayout layoutTitleShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleShare == null) {
        break missingId;
      }

      id = R.id.pb_learning;
      LearnPlanProgressView pbLearning = ViewBindings.findChildViewById(rootView, id);
      if (pbLearning == null) {
        break missingId;
      }

      id = R.id.pie_chart;
      // The generic lookup result is cast to the declared type at this assignment, so a view of
      // another class under R.id.pie_chart fails with ClassCastException rather than a break.
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.rv_card_package_tag;
      RecyclerView rvCardPackageTag = ViewBindings.findChildViewById(rootView, id);
      if (rvCardPackageTag == null) {
        break missingId;
      }

      id = R.id.txt_audio;
      BLTextView txtAudio = ViewBindings.findChildViewById(rootView, id);
      if (txtAudio == null) {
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

      id = R.id.txt_day_card_new_count;
      TextView txtDayCardNewCount = ViewBindings.findChildViewById(rootView, id);
      if (txtDayCardNewCount == null) {
        break missingId;
      }

      id = R.id.txt_day_card_new_count_unit;
      TextView txtDayCardNewCountUnit = ViewBindings.findChildViewById(rootView, id);
      if (txtDayCardNewCountUnit == null) {
        break missingId;
      }

      id = R.id.txt_day_card_new_hint;
      TextView txtDayCardNewHint = ViewBindings.findChildViewById(rootView, id);
      if (txtDayCardNewHint == null) {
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

      id = R.id.txt_relearn_now;
      TextView txtRelearnNow = ViewBindings.findChildViewById(rootView, id);
      if (txtRelearnNow == null) {
        break missingId;
      }

      id = R.id.txt_sync;
      TextView txtSync = ViewBindings.findChildViewById(rootView, id);
      if (txtSync == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_wait_learn_count;
      UITextView txtWaitLearnCount = ViewBindings.findChildViewById(rootView, id);
      if (txtWaitLearnCount == null) {
        break missingId;
      }

      // Last lookup in the chain.
      id = R.id.viewPage;
      ViewPager2 viewPage = ViewBindings.findChildViewById(rootView, id);
      if (viewPage == null) {
        break missingId;
      }

      // The only call to the constructor; the argument order must match its parameter list
      // exactly, because many neighbours share a type such as TextView and a swap would still
      // compile but bind the wrong views.
      return new ActivityCardPackageDetailLayoutBinding((ConstraintLayout) rootView,
          groupDayCardNew, groupLearnProgress, imgBack, imgCardThumb, imgSync, imgTitleMore,
          imgTitleSearch, imgTitleShare, layoutCardPackCover, layoutCardPackageInfo,
          layoutCardPackageList, layoutContent, layoutCoverTitle, layoutLearnPlanOpt,
          layoutLearnSync, layoutPieChart, layoutProgressDisc, layoutSystemBack, layoutTitleBar,
          layoutTitleMore, layoutTitleSearch, layoutTitleShare, pbLearning, pieChart,
          rvCardPackageTag, txtAudio, txtCardName, txtCoverBigTitle, txtCoverSmallTitle,
          txtDayCardNewCount, txtDayCardNewCountUnit, txtDayCardNewHint, txtHasNew, txtLearnMax,
          txtLearnProgress, txtLearnProgressHint, txtLearnSep, txtRelearnNow, txtSync, txtTitle,
          txtWaitLearnCount, viewPage);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry form, so the message names the layout id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException here signals a layout that lacks a required view, not a null argument
    // passed by the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
