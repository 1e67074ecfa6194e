/*
 * Binds the activity_audio_text_detail_layout resource to four typed fields on a
 * LinearLayoutCompat root. inflate builds the tree and bind resolves layout_state, the nested
 * title bar, scroll_view and txt_content in that order. bind throws naming the first absent id
 * instead of returning a partial binding.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAudioTextDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout layoutState;

  /**
   * A nested TitleBarLayoutBinding, so the title bar's own children are reached through it.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatTextView txtContent;

  private ActivityAudioTextDetailLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout layoutState, @NonNull TitleBarLayoutBinding layoutTitle,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatTextView txtContent) {
    this.rootView = rootView;
    this.layoutState = layoutState;
    this.layoutTitle = layoutTitle;
    this.scrollView = scrollView;
    this.txtContent = txtContent;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioTextDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioTextDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_audio_text_detail_layout, parent, false);
    // Adding the view happens here rather than inside the inflater, so parent must be non-null
    // whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioTextDetailLayoutBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.layout_state;
      FrameLayout layoutState = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutState == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // The included title root is fetched untyped, and only its subtree is typed by the nested
      // bind below.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // If this nested bind throws, scroll_view and txt_content are never looked up.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.scroll_view;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.txt_content;
      AppCompatTextView txtContent = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast fails with ClassCastException if the
      // root is not a LinearLayoutCompat.
      return new ActivityAudioTextDetailLayoutBinding((LinearLayoutCompat) rootView, layoutState,
          binding_layoutTitle, scrollView, txtContent);
    }
    // id still holds the last id tried, so the message names the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
