/*
 * Binds the card-preview screen: a title bar with back, answer-switch and title views, a content
 * area holding a WebView, and two buttons. inflate builds R.layout.activity_preview_card_layout
 * and hands the root to bind. bind checks nine ids in sequence, stops at the first one absent, and
 * reports that id's resource name. When all nine are found, the ConstraintLayout root and every
 * child go into final fields through the private constructor.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvoro.common.widget.alpha.UIAlphaTextView;
import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPreviewCardLayoutBinding implements ViewBinding {
  /**
   * The top-level ConstraintLayout, reachable only via getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnNew;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final UILinearLayout layoutContent;

  @NonNull
  public final FrameLayout layoutSystemBack;

  /**
   * The title bar is a second ConstraintLayout nested inside the root, and it is distinct from
   * rootView.
   */
  @NonNull
  public final ConstraintLayout layoutTitleBar;

  @NonNull
  public final UIAlphaTextView txtAnswerSwitch;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final WebView webView;

  /**
   * Only bind calls this, after it has confirmed each view exists. No field can therefore be null
   * once construction finishes.
   */
  private ActivityPreviewCardLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnNew, @NonNull AppCompatButton btnSave,
      @NonNull AppCompatImageView imgBack, @NonNull UILinearLayout layoutContent,
      @NonNull FrameLayout layoutSystemBack, @NonNull ConstraintLayout layoutTitleBar,
      @NonNull UIAlphaTextView txtAnswerSwitch, @NonNull TextView txtTitle,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnNew = btnNew;
    this.btnSave = btnSave;
    this.imgBack = imgBack;
    this.layoutContent = layoutContent;
    this.layoutSystemBack = layoutSystemBack;
    this.layoutTitleBar = layoutTitleBar;
    this.txtAnswerSwitch = txtAnswerSwitch;
    this.txtTitle = txtTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this layout's root and not the parent. The
    // parent still provides layout params.
    View root = inflater.inflate(R.layout.activity_preview_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewCardLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Breaking out of the labeled block skips the constructor call. id then names the lookup that
    // came back null and feeds the error message.
    missingId: {
      id = R.id.btn_new;
      AppCompatButton btnNew = ViewBindings.findChildViewById(rootView, id);
      if (btnNew == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.layout_content;
      UILinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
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

      id = R.id.txt_answer_switch;
      UIAlphaTextView txtAnswerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (txtAnswerSwitch == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The WebView is looked up last, so a layout missing both it and an earlier view reports the
      // earlier view.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Casting the root requires the layout to start with a ConstraintLayout. A different root
      // type throws a ClassCastException at this point.
      return new ActivityPreviewCardLayoutBinding((ConstraintLayout) rootView, btnNew, btnSave,
          imgBack, layoutContent, layoutSystemBack, layoutTitleBar, txtAnswerSwitch, txtTitle,
          webView);
    }
    // Only reached when a child lookup returned null. getResourceName gives the id's readable name
    // so the failure message points to the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
