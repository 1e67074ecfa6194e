/*
 * Inflates or wraps the card detail screen layout and exposes its root plus five views, including
 * a WebView and a nested title-bar binding. bind looks up the five ids in a fixed order. It
 * returns only when all five are present and otherwise throws, naming the first missing id. Both
 * inflate overloads end in bind, and the root must be a LinearLayoutCompat.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.alpha.UIAlphaTextView;
import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;

public final class ActivityCardDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * A TitleBarLayoutBinding built from the view with id included_title, rather than that view
   * itself.
   */
  @NonNull
  public final TitleBarLayoutBinding includedTitle;

  @NonNull
  public final UILinearLayout layoutContent;

  @NonNull
  public final FrameLayout layoutState;

  @NonNull
  public final UIAlphaTextView txtAnswerSwitch;

  @NonNull
  public final WebView webView;

  private ActivityCardDetailLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TitleBarLayoutBinding includedTitle, @NonNull UILinearLayout layoutContent,
      @NonNull FrameLayout layoutState, @NonNull UIAlphaTextView txtAnswerSwitch,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.includedTitle = includedTitle;
    this.layoutContent = layoutContent;
    this.layoutState = layoutState;
    this.txtAnswerSwitch = txtAnswerSwitch;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as this layout's own root rather than the parent, so bind gets
    // the view it expects; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_card_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardDetailLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.included_title;
      // included_title is checked first, so a layout missing both it and webView reports
      // included_title.
      View includedTitle = ViewBindings.findChildViewById(rootView, id);
      if (includedTitle == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_includedTitle = TitleBarLayoutBinding.bind(includedTitle);

      id = R.id.layout_content;
      UILinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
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
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed, so a wrong root type surfaces as
      // ClassCastException only when no id is missing.
      return new ActivityCardDetailLayoutBinding((LinearLayoutCompat) rootView,
          binding_includedTitle, layoutContent, layoutState, txtAnswerSwitch, webView);
    }
    // With included_title present and layout_content absent, id still holds R.id.layout_content
    // when the block is left, so the message ends in id/layout_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
