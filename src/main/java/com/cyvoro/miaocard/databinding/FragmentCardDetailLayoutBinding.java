/*
 * Gives typed access to the views of fragment_card_detail_layout: a UIFrameLayout container, a
 * content column, a state frame, an answer-switch text view and a NestedWebView, all under a
 * FrameLayout root. The two inflate overloads differ only in whether a parent supplies layout
 * params and receives the view; both finish in bind. bind resolves the five children in a fixed
 * order and constructs the binding only after all are found, so every public field is non-null for
 * the life of the object.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.NestedWebView;
import com.cyvoro.common.widget.alpha.UIAlphaTextView;
import com.cyvoro.common.widget.layout.UIFrameLayout;
import com.cyvoro.miaocard.R;

public final class FragmentCardDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UIFrameLayout layoutContainer;

  @NonNull
  public final LinearLayoutCompat layoutContent;

  @NonNull
  public final FrameLayout layoutState;

  @NonNull
  public final UIAlphaTextView txtAnswerSwitch;

  @NonNull
  public final NestedWebView webView;

  private FragmentCardDetailLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull UIFrameLayout layoutContainer, @NonNull LinearLayoutCompat layoutContent,
      @NonNull FrameLayout layoutState, @NonNull UIAlphaTextView txtAnswerSwitch,
      @NonNull NestedWebView webView) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
    this.layoutContent = layoutContent;
    this.layoutState = layoutState;
    this.txtAnswerSwitch = txtAnswerSwitch;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation rather than handed to the inflater, so the value
    // passed to bind is the layout's own root, not the parent; a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.fragment_card_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardDetailLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID searched for, which is the one that failed when the block
    // breaks; with layout_state absent, for example, the message names layout_state and
    // txt_answer_switch and webView are never looked up.
    missingId: {
      id = R.id.layout_container;
      UIFrameLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayoutCompat layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_state;
      FrameLayout layoutState = ViewBindings.findChildViewById(rootView, id);
      if (layoutState == null) {
        break missingId;
      }

      id = R.id.txt_answer_switch;
      UIAlphaTextView txtAnswerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (txtAnswerSwitch == null) {
        break missingId;
      }

      id = R.id.webView;
      NestedWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException, not the missing-view exception, when bind is
      // given a root that is not a FrameLayout.
      return new FragmentCardDetailLayoutBinding((FrameLayout) rootView, layoutContainer,
          layoutContent, layoutState, txtAnswerSwitch, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
