/*
 * Exposes activity_book_detail_layout as typed fields. The layout is a LinearLayoutCompat root
 * holding a sync button, a cover image, a loading-state FrameLayout, a NestedScrollView, seven
 * text views, a spacer view and an included title bar. bind checks thirteen child ids in a fixed
 * order and turns the title bar into a nested TitleBarLayoutBinding as soon as it is found. It
 * then passes everything to the private constructor, and the first missing id aborts with a
 * NullPointerException naming it. Both inflate overloads end in bind, so every instance has passed
 * the same checks.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import com.cyvoro.common.widget.layout.UIImageView;
import com.cyvoro.common.widget.layout.UITextView;
import com.cyvoro.miaocard.R;
import com.noober.background.view.BLButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityBookDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final BLButton btnSync;

  @NonNull
  public final UIImageView imgBookCover;

  @NonNull
  public final FrameLayout layoutLoadingState;

  /**
   * Not a view but the binding of the included title bar, built in bind from the child with id
   * layout_title.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView txtAuthor;

  @NonNull
  public final TextView txtBookName;

  @NonNull
  public final UITextView txtCatalog;

  @NonNull
  public final TextView txtIntroduction;

  @NonNull
  public final TextView txtReadProgress;

  @NonNull
  public final TextView txtTitleIntroduction;

  @NonNull
  public final TextView txtWordNumber;

  /**
   * A plain View, but bind still requires it. Removing the view_spacers id from the layout makes
   * every bind of this layout throw.
   */
  @NonNull
  public final View viewSpacers;

  /**
   * Argument order must match the call at the end of bind. Six parameters here are plain TextView,
   * so swapping two of them would still compile while binding the wrong views.
   */
  private ActivityBookDetailLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull BLButton btnSync, @NonNull UIImageView imgBookCover,
      @NonNull FrameLayout layoutLoadingState, @NonNull TitleBarLayoutBinding layoutTitle,
      @NonNull NestedScrollView scrollView, @NonNull TextView txtAuthor,
      @NonNull TextView txtBookName, @NonNull UITextView txtCatalog,
      @NonNull TextView txtIntroduction, @NonNull TextView txtReadProgress,
      @NonNull TextView txtTitleIntroduction, @NonNull TextView txtWordNumber,
      @NonNull View viewSpacers) {
    this.rootView = rootView;
    this.btnSync = btnSync;
    this.imgBookCover = imgBookCover;
    this.layoutLoadingState = layoutLoadingState;
    this.layoutTitle = layoutTitle;
    this.scrollView = scrollView;
    this.txtAuthor = txtAuthor;
    this.txtBookName = txtBookName;
    this.txtCatalog = txtCatalog;
    this.txtIntroduction = txtIntroduction;
    this.txtReadProgress = txtReadProgress;
    this.txtTitleIntroduction = txtTitleIntroduction;
    this.txtWordNumber = txtWordNumber;
    this.viewSpacers = viewSpacers;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout_ attributes get no parent to build params from, and the view is
    // left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here so the inflater returns the root itself. Attaching happens below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_book_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookDetailLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Each lookup assigns id before searching, so a break leaves id naming the first absent view.
    // For example, if txt_author and txt_word_number are both missing, the break at txt_author
    // fires, id stays R.id.txt_author, and the later lookups never run. Each found view is
    // assigned to its declared widget type, so the layout must declare views of matching types.
    missingId: {
      id = R.id.btn_sync;
      BLButton btnSync = ViewBindings.findChildViewById(rootView, id);
      if (btnSync == null) {
        break missingId;
      }

      id = R.id.img_book_cover;
      UIImageView imgBookCover = ViewBindings.findChildViewById(rootView, id);
      if (imgBookCover == null) {
        break missingId;
      }

      id = R.id.layout_loading_state;
      FrameLayout layoutLoadingState = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadingState == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Created right away, before scroll_view and the rest are checked. It is kept only if every
      // later lookup also succeeds.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.txt_author;
      TextView txtAuthor = ViewBindings.findChildViewById(rootView, id);
      if (txtAuthor == null) {
        break missingId;
      }

      id = R.id.txt_book_name;
      TextView txtBookName = ViewBindings.findChildViewById(rootView, id);
      if (txtBookName == null) {
        break missingId;
      }

      id = R.id.txt_catalog;
      UITextView txtCatalog = ViewBindings.findChildViewById(rootView, id);
      if (txtCatalog == null) {
        break missingId;
      }

      id = R.id.txt_introduction;
      TextView txtIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (txtIntroduction == null) {
        break missingId;
      }

      id = R.id.txt_read_progress;
      TextView txtReadProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtReadProgress == null) {
        break missingId;
      }

      id = R.id.txt_title_introduction;
      TextView txtTitleIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleIntroduction == null) {
        break missingId;
      }

      id = R.id.txt_word_number;
      TextView txtWordNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtWordNumber == null) {
        break missingId;
      }

      id = R.id.view_spacers;
      View viewSpacers = ViewBindings.findChildViewById(rootView, id);
      if (viewSpacers == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. The root cast requires the
      // layout's root element to be a LinearLayoutCompat.
      return new ActivityBookDetailLayoutBinding((LinearLayoutCompat) rootView, btnSync,
          imgBookCover, layoutLoadingState, binding_layoutTitle, scrollView, txtAuthor, txtBookName,
          txtCatalog, txtIntroduction, txtReadProgress, txtTitleIntroduction, txtWordNumber,
          viewSpacers);
    }
    // id still holds the last id assigned, the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
