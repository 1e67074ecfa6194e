/*
 * Gives typed, non-null access to the views of the activity_my_card_pack_detail_layout layout
 * resource. The two inflate methods turn that resource into a view tree, optionally attach it to a
 * parent, and pass the root to bind. bind looks up each declared child view by id in a fixed
 * order, and only when every lookup succeeds does it call the private constructor, which stores
 * the views in final fields. Callers then read the public fields directly and use getRoot as the
 * content view; the binding keeps references and holds no other state.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cyvoro.common.widget.alpha.UIAlphaFrameLayout;
import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.cyvoro.common.widget.layout.UIFrameLayout;
import com.cyvoro.common.widget.layout.UITextView;
import com.cyvoro.miaocard.R;
import com.cyvoro.miaocard.widget.dialog.LearnPlanProgressView;
import com.github.mikephil.charting.charts.PieChart;
import com.noober.background.view.BLTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so generic code can get the root through getRoot; instances can only be
 * made through inflate or bind, so every field is filled in before anyone can read it.
 */
public final class ActivityMyCardPackDetailLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot; bind casts the view
   * it is given to this type, so the layout's top-level element must be a LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * A ConstraintLayout Group that holds no drawing of its own; changing its visibility applies the
   * change to all the views it references.
   */
  @NonNull
  public final Group groupDayCardNew;

  /**
   * Another Group, so the views it references can be shown or hidden together with one call.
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
  public final ConstraintLayout layoutCardPackCover;

  @NonNull
  public final UIConstraintLayout layoutCardPackageInfo;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final LinearLayoutCompat layoutCoverTitle;

  @NonNull
  public final UIConstraintLayout layoutLearnPlanOpt;

  @NonNull
  public final UIConstraintLayout layoutLearnSync;

  /**
   * Custom frame layout that, judging only by its id, wraps pieChart; nothing here ties the two
   * together beyond their place in the layout.
   */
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

  /**
   * Custom view type from the app's dialog widget package, stored as found with no setup here.
   */
  @NonNull
  public final LearnPlanProgressView pbLearning;

  /**
   * Chart view from the MPAndroidChart library; the binding only finds it, so any data and styling
   * must be applied by the caller.
   */
  @NonNull
  public final PieChart pieChart;

  /**
   * Bound with no adapter or layout manager; the caller must set both before any items will
   * appear.
   */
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
   * ViewPager2 found by the camelCase id viewPage, unlike the snake_case ids used for the other
   * views.
   */
  @NonNull
  public final ViewPager2 viewPage;

  /**
   * Receives views that bind has already checked for null, and assigns each to its field with no
   * further checks or side effects.
   */
  private ActivityMyCardPackDetailLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Group groupDayCardNew, @NonNull Group groupLearnProgress,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView imgCardThumb,
      @NonNull AppCompatImageView imgSync, @NonNull AppCompatImageView imgTitleMore,
      @NonNull AppCompatImageView imgTitleSearch, @NonNull ConstraintLayout layoutCardPackCover,
      @NonNull UIConstraintLayout layoutCardPackageInfo, @NonNull ConstraintLayout layoutContent,
      @NonNull LinearLayoutCompat layoutCoverTitle, @NonNull UIConstraintLayout layoutLearnPlanOpt,
      @NonNull UIConstraintLayout layoutLearnSync, @NonNull UIFrameLayout layoutPieChart,
      @NonNull LinearLayoutCompat layoutProgressDisc, @NonNull FrameLayout layoutSystemBack,
      @NonNull ConstraintLayout layoutTitleBar, @NonNull UIAlphaFrameLayout layoutTitleMore,
      @NonNull UIAlphaFrameLayout layoutTitleSearch, @NonNull LearnPlanProgressView pbLearning,
      @NonNull PieChart pieChart, @NonNull RecyclerView rvCardPackageTag,
      @NonNull BLTextView txtAudio, @NonNull TextView txtCardName,
      @NonNull TextView txtCoverBigTitle, @NonNull TextView txtCoverSmallTitle,
      @NonNull TextView txtDayCardNewHint, @NonNull BLTextView txtHasNew,
      @NonNull TextView txtLearnMax, @NonNull TextView txtLearnProgress,
      @NonNull TextView txtLearnProgressHint, @NonNull TextView txtLearnSep,
      @NonNull TextView txtRelearnNow, @NonNull TextView txtSync, @NonNull TextView txtTitle,
      @NonNull UITextView txtWaitLearnCount, @NonNull ViewPager2 viewPage) {
    // All assignments are to final fields, so the set of views is fixed once the binding exists
    // and cannot be swapped later.
    this.rootView = rootView;
    this.groupDayCardNew = groupDayCardNew;
    this.groupLearnProgress = groupLearnProgress;
    this.imgBack = imgBack;
    this.imgCardThumb = imgCardThumb;
    this.imgSync = imgSync;
    this.imgTitleMore = imgTitleMore;
    this.imgTitleSearch = imgTitleSearch;
    this.layoutCardPackCover = layoutCardPackCover;
    this.layoutCardPackageInfo = layoutCardPackageInfo;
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
    this.pbLearning = pbLearning;
    this.pieChart = pieChart;
    this.rvCardPackageTag = rvCardPackageTag;
    this.txtAudio = txtAudio;
    this.txtCardName = txtCardName;
    this.txtCoverBigTitle = txtCoverBigTitle;
    this.txtCoverSmallTitle = txtCoverSmallTitle;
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
    this.viewPage = viewPage;
  }

  /**
   * Returns the same LinearLayoutCompat that bind received, not a copy and not the parent passed
   * to inflate.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; the root then gets no layout params
   * from a parent until it is added to one.
   */
  @NonNull
  public static ActivityMyCardPackDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, since parent.addView would
   * otherwise throw a NullPointerException.
   */
  @NonNull
  public static ActivityMyCardPackDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout params that suit it, but always false for
    // attaching, so the returned view is the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_my_card_pack_detail_layout, parent, false);
    // Attaching by hand after inflating keeps root as the layout's top view, which is what bind
    // needs to cast and search.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view is reported by bind as a NullPointerException, even when the tree was just
    // inflated from the expected resource.
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, as long as its root is a LinearLayoutCompat and every
   * id below is present with the expected type.
   */
  @NonNull
  public static ActivityMyCardPackDetailLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below with one
    // break, skipping the constructor call; the label shares the name of the string variable later
    // on, which Java allows because labels and variables live apart.
    missingId: {
      id = R.id.group_day_card_new;
      // ViewBindings.findChildViewById searches the children of rootView for the id and returns
      // null when none matches; the generic return type is what lets the result go straight into a
      // typed local.
      Group groupDayCardNew = ViewBindings.findChildViewById(rootView, id);
      if (groupDayCardNew == null) {
        break missingId;
      }

      id = R.id.group_learn_progress;
      Group groupLearnProgress = ViewBindings.findChildViewById(rootView, id);
      if (groupLearnProgress == null) {
        break missingId;
      }

      // Lookups run in the order of the fields, so if several views are missing only the first one
      // in this order is named; for example, if img_back and txt_title are both absent, the error
      // names img_back.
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

      id = R.id.pb_learning;
      // The found view is assigned to the declared custom type with no instanceof check, so an id
      // placed on a view of another class fails with a ClassCastException, not with the
      // missing-view error.
      LearnPlanProgressView pbLearning = ViewBindings.findChildViewById(rootView, id);
      if (pbLearning == null) {
        break missingId;
      }

      id = R.id.pie_chart;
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

      // Last lookup; it is reached only after every earlier lookup in this block returned
      // non-null.
      id = R.id.viewPage;
      ViewPager2 viewPage = ViewBindings.findChildViewById(rootView, id);
      if (viewPage == null) {
        break missingId;
      }

      // The cast to LinearLayoutCompat happens only after all lookups succeed, so a root of
      // another type with a missing child reports the missing id, while one with every child
      // present fails here with a ClassCastException.
      return new ActivityMyCardPackDetailLayoutBinding((LinearLayoutCompat) rootView,
          groupDayCardNew, groupLearnProgress, imgBack, imgCardThumb, imgSync, imgTitleMore,
          imgTitleSearch, layoutCardPackCover, layoutCardPackageInfo, layoutContent,
          layoutCoverTitle, layoutLearnPlanOpt, layoutLearnSync, layoutPieChart,
          layoutProgressDisc, layoutSystemBack, layoutTitleBar, layoutTitleMore, layoutTitleSearch,
          pbLearning, pieChart, rvCardPackageTag, txtAudio, txtCardName, txtCoverBigTitle,
          txtCoverSmallTitle, txtDayCardNewHint, txtHasNew, txtLearnMax, txtLearnProgress,
          txtLearnProgressHint, txtLearnSep, txtRelearnNow, txtSync, txtTitle, txtWaitLearnCount,
          viewPage);
    }
    // Reached only through a break, so id still holds the id of the lookup that failed;
    // getResourceName turns it into its full package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers of bind and inflate
    // never get a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
