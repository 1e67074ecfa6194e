/*
 * Gives the task-list screen direct references to every view it needs, so callers do no repeated
 * id lookups. Either inflate overload builds the tree from R.layout.activity_my_task_list_layout
 * and hands its root to bind. bind finds twelve children by id, wraps the title bar view in its
 * own TitleBarLayoutBinding, and constructs the binding only when every lookup succeeds. If a
 * lookup fails, bind throws with the resource name of the first id not found. getRoot returns the
 * same view that bind received.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvoro.miaocard.R;
import com.noober.background.view.BLLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityMyTaskListLayoutBinding implements ViewBinding {
  /**
   * The outermost view of the layout. It is kept private and reached only through getRoot, which
   * the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final HorizontalScrollView hsv;

  @NonNull
  public final BLLinearLayout layoutAll;

  @NonNull
  public final BLLinearLayout layoutCompleted;

  @NonNull
  public final BLLinearLayout layoutLearning;

  @NonNull
  public final FrameLayout layoutLoadingState;

  @NonNull
  public final FrameLayout layoutLoadingStateContent;

  @NonNull
  public final BLLinearLayout layoutOutOfTime;

  /**
   * A nested binding rather than a plain view, so the title bar's own children are reachable as
   * fields of this object.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final BLLinearLayout layoutToAccepted;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TextView txtToAccepted;

  /**
   * Private, so instances come only from bind, which has already found every argument in the tree
   * before calling this.
   */
  private ActivityMyTaskListLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull HorizontalScrollView hsv, @NonNull BLLinearLayout layoutAll,
      @NonNull BLLinearLayout layoutCompleted, @NonNull BLLinearLayout layoutLearning,
      @NonNull FrameLayout layoutLoadingState, @NonNull FrameLayout layoutLoadingStateContent,
      @NonNull BLLinearLayout layoutOutOfTime, @NonNull TitleBarLayoutBinding layoutTitle,
      @NonNull BLLinearLayout layoutToAccepted, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull TextView txtToAccepted) {
    this.rootView = rootView;
    this.hsv = hsv;
    this.layoutAll = layoutAll;
    this.layoutCompleted = layoutCompleted;
    this.layoutLearning = layoutLearning;
    this.layoutLoadingState = layoutLoadingState;
    this.layoutLoadingStateContent = layoutLoadingStateContent;
    this.layoutOutOfTime = layoutOutOfTime;
    this.layoutTitle = layoutTitle;
    this.layoutToAccepted = layoutToAccepted;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.txtToAccepted = txtToAccepted;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyTaskListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyTaskListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent only supplies layout params. LayoutInflater would otherwise
    // return the parent itself instead of the layout's root, and bind must receive the layout's
    // root.
    View root = inflater.inflate(R.layout.activity_my_task_list_layout, parent, false);
    // When attaching is requested, parent has to be a real container. The child is added before
    // bind runs, but the lookups only search inside root, so the order does not change their
    // result.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyTaskListLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Labeled block: a failed null check jumps past the return to the error code after the block,
    // with id still holding the lookup that failed. For example, if R.id.layout_all is absent, id
    // equals R.id.layout_all when the message is built.
    missingId: {
      id = R.id.hsv;
      HorizontalScrollView hsv = ViewBindings.findChildViewById(rootView, id);
      if (hsv == null) {
        break missingId;
      }

      id = R.id.layout_all;
      BLLinearLayout layoutAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutAll == null) {
        break missingId;
      }

      id = R.id.layout_completed;
      BLLinearLayout layoutCompleted = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompleted == null) {
        break missingId;
      }

      id = R.id.layout_learning;
      BLLinearLayout layoutLearning = ViewBindings.findChildViewById(rootView, id);
      if (layoutLearning == null) {
        break missingId;
      }

      id = R.id.layout_loading_state;
      FrameLayout layoutLoadingState = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadingState == null) {
        break missingId;
      }

      id = R.id.layout_loading_state_content;
      FrameLayout layoutLoadingStateContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadingStateContent == null) {
        break missingId;
      }

      id = R.id.layout_out_of_time;
      BLLinearLayout layoutOutOfTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutOutOfTime == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // Fetched as a plain View because TitleBarLayoutBinding.bind takes the included layout's
      // root and does its own child lookups.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.layout_to_accepted;
      BLLinearLayout layoutToAccepted = ViewBindings.findChildViewById(rootView, id);
      if (layoutToAccepted == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.txt_to_accepted;
      TextView txtToAccepted = ViewBindings.findChildViewById(rootView, id);
      if (txtToAccepted == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayoutCompat. Any other root type fails
      // here with a ClassCastException, even after every child was found.
      return new ActivityMyTaskListLayoutBinding((LinearLayoutCompat) rootView, hsv, layoutAll,
          layoutCompleted, layoutLearning, layoutLoadingState, layoutLoadingStateContent,
          layoutOutOfTime, binding_layoutTitle, layoutToAccepted, recyclerView, smartRefreshLayout,
          txtToAccepted);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package-qualified name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
