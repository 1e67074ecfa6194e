/*
 * Binds R.layout.fragment_study_card_detail_layout, whose root is a FrameLayout, to typed
 * references for seventeen descendants, among them a NestedWebView, three UILinearLayout fields
 * and several ConstraintLayout helpers. The inflate methods create the tree and delegate to bind.
 * bind looks up every id in a fixed order, throws on the first one absent, and otherwise passes
 * all views to the private constructor. A returned binding therefore has no null fields, and each
 * instance reflects only the tree it was bound to.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.NestedWebView;
import com.cyvoro.common.widget.layout.UIFrameLayout;
import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.common.widget.layout.UITextView;
import com.cyvoro.miaocard.R;
import com.noober.background.view.BLView;

public final class FragmentStudyCardDetailLayoutBinding implements ViewBinding {
  /**
   * Same object that bind received, narrowed to FrameLayout; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * barrierBottom and the two Group fields are ConstraintLayout helpers, not content views, yet
   * bind requires them just like the rest; deleting one from the XML makes bind throw.
   */
  @NonNull
  public final Barrier barrierBottom;

  @NonNull
  public final Group groupCardState;

  @NonNull
  public final Group groupShowAnswer;

  @NonNull
  public final ImageView imgShowAnswer;

  @NonNull
  public final UILinearLayout layoutCardStateFamiliar;

  @NonNull
  public final UILinearLayout layoutCardStateForget;

  @NonNull
  public final UILinearLayout layoutCardStateRemember;

  @NonNull
  public final UIFrameLayout layoutContainer;

  /**
   * A ConstraintLayout below the FrameLayout root; bind reaches it through the same descendant
   * search as the other views, not as the root.
   */
  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final FrameLayout layoutState;

  @NonNull
  public final UITextView txtAnswerSwitch;

  @NonNull
  public final TextView txtFamiliarTime;

  @NonNull
  public final TextView txtForgetTime;

  @NonNull
  public final TextView txtRememberTime;

  @NonNull
  public final TextView txtTipFamiliar;

  @NonNull
  public final BLView viewDashGap;

  /**
   * Typed as NestedWebView rather than WebView, so the layout must declare that class or a
   * subclass, or the lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final NestedWebView webView;

  /**
   * Private, leaving bind as the single factory. Four TextView parameters sit next to each other,
   * so a swapped argument would compile unnoticed; keep this order matched to bind's call.
   */
  private FragmentStudyCardDetailLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull Barrier barrierBottom, @NonNull Group groupCardState, @NonNull Group groupShowAnswer,
      @NonNull ImageView imgShowAnswer, @NonNull UILinearLayout layoutCardStateFamiliar,
      @NonNull UILinearLayout layoutCardStateForget,
      @NonNull UILinearLayout layoutCardStateRemember, @NonNull UIFrameLayout layoutContainer,
      @NonNull ConstraintLayout layoutContent, @NonNull FrameLayout layoutState,
      @NonNull UITextView txtAnswerSwitch, @NonNull TextView txtFamiliarTime,
      @NonNull TextView txtForgetTime, @NonNull TextView txtRememberTime,
      @NonNull TextView txtTipFamiliar, @NonNull BLView viewDashGap, @NonNull NestedWebView webView) {
    this.rootView = rootView;
    this.barrierBottom = barrierBottom;
    this.groupCardState = groupCardState;
    this.groupShowAnswer = groupShowAnswer;
    this.imgShowAnswer = imgShowAnswer;
    this.layoutCardStateFamiliar = layoutCardStateFamiliar;
    this.layoutCardStateForget = layoutCardStateForget;
    this.layoutCardStateRemember = layoutCardStateRemember;
    this.layoutContainer = layoutContainer;
    this.layoutContent = layoutContent;
    this.layoutState = layoutState;
    this.txtAnswerSwitch = txtAnswerSwitch;
    this.txtFamiliarTime = txtFamiliarTime;
    this.txtForgetTime = txtForgetTime;
    this.txtRememberTime = txtRememberTime;
    this.txtTipFamiliar = txtTipFamiliar;
    this.viewDashGap = viewDashGap;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStudyCardDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so layout params declared on the root in XML are dropped; use the other
    // overload when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStudyCardDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; parent only informs the root's layout params, and the
    // return value is the FrameLayout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_study_card_detail_layout, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a FrameLayout inflated from this layout; a different root type fails
   * the cast before the constructor runs.
   */
  @NonNull
  public static FragmentStudyCardDetailLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its resource name.
    int id;
    missingId: {
      // Tracking id before each search lets the code after the block name the culprit: if
      // barrier_bottom is found but group_card_state is not, the exception names group_card_state
      // and the remaining fifteen lookups are skipped.
      id = R.id.barrier_bottom;
      // Returns null when no view under rootView carries the id; the result is cast to Barrier, so
      // a mismatched class throws ClassCastException instead of breaking.
      Barrier barrierBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottom == null) {
        break missingId;
      }

      id = R.id.group_card_state;
      Group groupCardState = ViewBindings.findChildViewById(rootView, id);
      if (groupCardState == null) {
        break missingId;
      }

      id = R.id.group_show_answer;
      Group groupShowAnswer = ViewBindings.findChildViewById(rootView, id);
      if (groupShowAnswer == null) {
        break missingId;
      }

      id = R.id.img_show_answer;
      ImageView imgShowAnswer = ViewBindings.findChildViewById(rootView, id);
      if (imgShowAnswer == null) {
        break missingId;
      }

      id = R.id.layout_card_state_familiar;
      UILinearLayout layoutCardStateFamiliar = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardStateFamiliar == null) {
        break missingId;
      }

      id = R.id.layout_card_state_forget;
      UILinearLayout layoutCardStateForget = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardStateForget == null) {
        break missingId;
      }

      id = R.id.layout_card_state_remember;
      UILinearLayout layoutCardStateRemember = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardStateRemember == null) {
        break missingId;
      }

      id = R.id.layout_container;
      UIFrameLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_state;
      FrameLayout layoutState = ViewBindings.findChildViewById(rootView, id);
      if (layoutState == null) {
        break missingId;
      }

      id = R.id.txt_answer_switch;
      UITextView txtAnswerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (txtAnswerSwitch == null) {
        break missingId;
      }

      id = R.id.txt_familiar_time;
      TextView txtFamiliarTime = ViewBindings.findChildViewById(rootView, id);
      if (txtFamiliarTime == null) {
        break missingId;
      }

      id = R.id.txt_forget_time;
      TextView txtForgetTime = ViewBindings.findChildViewById(rootView, id);
      if (txtForgetTime == null) {
        break missingId;
      }

      id = R.id.txt_remember_time;
      TextView txtRememberTime = ViewBindings.findChildViewById(rootView, id);
      if (txtRememberTime == null) {
        break missingId;
      }

      id = R.id.txt_tip_familiar;
      TextView txtTipFamiliar = ViewBindings.findChildViewById(rootView, id);
      if (txtTipFamiliar == null) {
        break missingId;
      }

      id = R.id.view_dash_gap;
      BLView viewDashGap = ViewBindings.findChildViewById(rootView, id);
      if (viewDashGap == null) {
        break missingId;
      }

      id = R.id.webView;
      NestedWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Only reached when all seventeen lookups succeeded, so every constructor argument is
      // non-null.
      return new FragmentStudyCardDetailLayoutBinding((FrameLayout) rootView, barrierBottom,
          groupCardState, groupShowAnswer, imgShowAnswer, layoutCardStateFamiliar,
          layoutCardStateForget, layoutCardStateRemember, layoutContainer, layoutContent,
          layoutState, txtAnswerSwitch, txtFamiliarTime, txtForgetTime, txtRememberTime,
          txtTipFamiliar, viewDashGap, webView);
    }
    // id still holds the failed lookup's id; getResourceName turns it into a package:id/entry
    // string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
