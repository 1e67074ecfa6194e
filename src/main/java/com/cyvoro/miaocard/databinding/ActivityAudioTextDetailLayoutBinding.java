package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import com.cyvoro.miaocard.R;

import d.n0_2;
import d.p0_2;

import q3.c_2;
import q3.d_2;

/**
 * Holds the views of activity_audio_text_detail_layout: a state frame, a title bar binding, a
 * scroll view and its text.
 */
public final class ActivityAudioTextDetailLayoutBinding implements c_2 {
  @n0_2
  private final LinearLayoutCompat rootView;

  @n0_2
  public final FrameLayout layoutState;

  @n0_2
  public final TitleBarLayoutBinding layoutTitle;

  @n0_2
  public final NestedScrollView scrollView;

  @n0_2
  public final AppCompatTextView txtContent;

  private ActivityAudioTextDetailLayoutBinding(@n0_2 LinearLayoutCompat rootView,
      @n0_2 FrameLayout layoutState, @n0_2 TitleBarLayoutBinding layoutTitle,
      @n0_2 NestedScrollView scrollView, @n0_2 AppCompatTextView txtContent) {
    this.rootView = rootView;
    this.layoutState = layoutState;
    this.layoutTitle = layoutTitle;
    this.scrollView = scrollView;
    this.txtContent = txtContent;
  }

  @Override
  @n0_2
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @n0_2
  public static ActivityAudioTextDetailLayoutBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ActivityAudioTextDetailLayoutBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and addView below attaches the view only when asked. That call
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_audio_text_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ActivityAudioTextDetailLayoutBinding bind(@n0_2 View rootView) {
    // Views are looked up in order; the first missing one is reported by its resource name.
    int id;
    // A null lookup exits this block with id naming the absent view, which skips the return.
    missingId: {
      id = R.ViewId.layout_state;
      FrameLayout layoutState = (FrameLayout) d_2.a(rootView, id);
      if (layoutState == null) {
        break missingId;
      }

      id = R.ViewId.layout_title;
      View layoutTitle = d_2.a(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The included title bar is bound before scroll_view and txt_content are looked up.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.ViewId.scroll_view;
      NestedScrollView scrollView = (NestedScrollView) d_2.a(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.ViewId.txt_content;
      AppCompatTextView txtContent = (AppCompatTextView) d_2.a(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat. This cast runs only after all four lookups succeed.
      return new ActivityAudioTextDetailLayoutBinding((LinearLayoutCompat) rootView, layoutState,
          binding_layoutTitle, scrollView, txtContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
