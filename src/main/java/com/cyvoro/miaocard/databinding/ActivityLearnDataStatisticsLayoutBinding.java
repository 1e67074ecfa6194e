/*
 * Binds the activity_learn_data_statistics_layout resource: a line chart, a bar chart, a frame
 * layout, an included title bar and ten text views, which form count, hint and unit labels for
 * review cards, new cards and total learn time, plus an overview title. inflate builds the tree
 * and passes it to bind, which resolves every view by id in a fixed order and fails on the first
 * one missing. The resulting object only carries references; reading and updating the views is
 * left to the caller, and getRoot gives the LinearLayoutCompat at the top.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyvoro.miaocard.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityLearnDataStatisticsLayoutBinding implements ViewBinding {
  /**
   * Reached only through getRoot, which returns it with its concrete type rather than as a plain
   * View.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Chart views from the MPAndroidChart library; each field type must match the view class in the
   * layout, because findChildViewById returns its result through an unchecked generic cast and a
   * mismatch fails at the assignment in bind.
   */
  @NonNull
  public final LineChart chartLearnTime;

  @NonNull
  public final BarChart chartMaster;

  @NonNull
  public final FrameLayout layoutState;

  /**
   * The included title bar is held as its own binding, so its inner views are reached through it
   * rather than through this class.
   */
  @NonNull
  public final TitleBarLayoutBinding titleBar;

  @NonNull
  public final TextView txtLearnCardReviewCount;

  @NonNull
  public final TextView txtLearnCardReviewHint;

  @NonNull
  public final TextView txtLearnCardReviewUnit;

  @NonNull
  public final TextView txtLearnNewCardCount;

  @NonNull
  public final TextView txtLearnNewCardHint;

  @NonNull
  public final TextView txtLearnNewCardUnit;

  @NonNull
  public final TextView txtTitleOverview;

  @NonNull
  public final TextView txtTotalLearnTime;

  @NonNull
  public final TextView txtTotalLearnTimeHint;

  @NonNull
  public final TextView txtTotalLearnTimeUnit;

  private ActivityLearnDataStatisticsLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LineChart chartLearnTime, @NonNull BarChart chartMaster,
      @NonNull FrameLayout layoutState, @NonNull TitleBarLayoutBinding titleBar,
      @NonNull TextView txtLearnCardReviewCount, @NonNull TextView txtLearnCardReviewHint,
      @NonNull TextView txtLearnCardReviewUnit, @NonNull TextView txtLearnNewCardCount,
      @NonNull TextView txtLearnNewCardHint, @NonNull TextView txtLearnNewCardUnit,
      @NonNull TextView txtTitleOverview, @NonNull TextView txtTotalLearnTime,
      @NonNull TextView txtTotalLearnTimeHint, @NonNull TextView txtTotalLearnTimeUnit) {
    this.rootView = rootView;
    this.chartLearnTime = chartLearnTime;
    this.chartMaster = chartMaster;
    this.layoutState = layoutState;
    this.titleBar = titleBar;
    this.txtLearnCardReviewCount = txtLearnCardReviewCount;
    this.txtLearnCardReviewHint = txtLearnCardReviewHint;
    this.txtLearnCardReviewUnit = txtLearnCardReviewUnit;
    this.txtLearnNewCardCount = txtLearnNewCardCount;
    this.txtLearnNewCardHint = txtLearnNewCardHint;
    this.txtLearnNewCardUnit = txtLearnNewCardUnit;
    this.txtTitleOverview = txtTitleOverview;
    this.txtTotalLearnTime = txtTotalLearnTime;
    this.txtTotalLearnTimeHint = txtTotalLearnTimeHint;
    this.txtTotalLearnTimeUnit = txtTotalLearnTimeUnit;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLearnDataStatisticsLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLearnDataStatisticsLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the inflated root itself; with attachToParent true
    // the caller must supply a non-null parent, which then receives the view through addView.
    View root = inflater.inflate(R.layout.activity_learn_data_statistics_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLearnDataStatisticsLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.chart_learn_time;
      LineChart chartLearnTime = ViewBindings.findChildViewById(rootView, id);
      if (chartLearnTime == null) {
        break missingId;
      }

      id = R.id.chart_master;
      BarChart chartMaster = ViewBindings.findChildViewById(rootView, id);
      if (chartMaster == null) {
        break missingId;
      }

      id = R.id.layout_state;
      FrameLayout layoutState = ViewBindings.findChildViewById(rootView, id);
      if (layoutState == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested binding is built right after its root is found, before any of the text views
      // below are looked up.
      TitleBarLayoutBinding binding_titleBar = TitleBarLayoutBinding.bind(titleBar);

      // The ten text views are checked one after another; only the first missing id is reported,
      // so a layout lacking several of them shows them one failure at a time.
      id = R.id.txt_learn_card_review_count;
      TextView txtLearnCardReviewCount = ViewBindings.findChildViewById(rootView, id);
      if (txtLearnCardReviewCount == null) {
        break missingId;
      }

      id = R.id.txt_learn_card_review_hint;
      TextView txtLearnCardReviewHint = ViewBindings.findChildViewById(rootView, id);
      if (txtLearnCardReviewHint == null) {
        break missingId;
      }

      id = R.id.txt_learn_card_review_unit;
      TextView txtLearnCardReviewUnit = ViewBindings.findChildViewById(rootView, id);
      if (txtLearnCardReviewUnit == null) {
        break missingId;
      }

      id = R.id.txt_learn_new_card_count;
      TextView txtLearnNewCardCount = ViewBindings.findChildViewById(rootView, id);
      if (txtLearnNewCardCount == null) {
        break missingId;
      }

      id = R.id.txt_learn_new_card_hint;
      TextView txtLearnNewCardHint = ViewBindings.findChildViewById(rootView, id);
      if (txtLearnNewCardHint == null) {
        break missingId;
      }

      id = R.id.txt_learn_new_card_unit;
      TextView txtLearnNewCardUnit = ViewBindings.findChildViewById(rootView, id);
      if (txtLearnNewCardUnit == null) {
        break missingId;
      }

      id = R.id.txt_title_overview;
      TextView txtTitleOverview = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleOverview == null) {
        break missingId;
      }

      id = R.id.txt_total_learn_time;
      TextView txtTotalLearnTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalLearnTime == null) {
        break missingId;
      }

      id = R.id.txt_total_learn_time_hint;
      TextView txtTotalLearnTimeHint = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalLearnTimeHint == null) {
        break missingId;
      }

      id = R.id.txt_total_learn_time_unit;
      TextView txtTotalLearnTimeUnit = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalLearnTimeUnit == null) {
        break missingId;
      }

      // Every argument has already passed its null check; the cast requires the layout's root to
      // be a LinearLayoutCompat and otherwise throws ClassCastException.
      return new ActivityLearnDataStatisticsLayoutBinding((LinearLayoutCompat) rootView,
          chartLearnTime, chartMaster, layoutState, binding_titleBar, txtLearnCardReviewCount,
          txtLearnCardReviewHint, txtLearnCardReviewUnit, txtLearnNewCardCount, txtLearnNewCardHint,
          txtLearnNewCardUnit, txtTitleOverview, txtTotalLearnTime, txtTotalLearnTimeHint,
          txtTotalLearnTimeUnit);
    }
    // Example: if both charts and layout_state are present but title_bar is absent, id was last
    // set to R.id.title_bar, so the message names title_bar and none of the text views has been
    // examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
