/*
 * Inflates or wraps the book-info edit screen layout and gives typed access to its root and
 * seventeen views. Both inflate overloads end in bind, which looks up every id in a fixed order.
 * bind either returns a complete binding or throws on the first id it cannot find, so a caller
 * never holds a half-filled instance. The title bar is kept as a nested TitleBarLayoutBinding
 * rather than a plain View, and no state exists beyond references set once in the private
 * constructor.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.layout.UIFrameLayout;
import com.cyvoro.common.widget.layout.UIImageView;
import com.cyvoro.miaocard.R;

public final class ActivityBookInfoEditLayoutBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayoutCompat so callers need no cast.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final EditText etBookAuthor;

  @NonNull
  public final EditText etBookIntroduction;

  @NonNull
  public final EditText etBookName;

  @NonNull
  public final UIImageView imgCover;

  @NonNull
  public final AppCompatImageView imgCoverDelete;

  @NonNull
  public final UIFrameLayout layoutBookAuthorEdit;

  @NonNull
  public final UIFrameLayout layoutBookIntroductionEdit;

  @NonNull
  public final UIFrameLayout layoutBookNameEdit;

  @NonNull
  public final FrameLayout layoutLoadingState;

  /**
   * Holds the TitleBarLayoutBinding built from the view with id layout_title, not that view
   * itself.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final TextView txtBookAuthorFontCount;

  @NonNull
  public final TextView txtBookAuthorTitle;

  @NonNull
  public final TextView txtBookCoverTitle;

  @NonNull
  public final TextView txtBookIntroductionFontCount;

  @NonNull
  public final TextView txtBookIntroductionTitle;

  @NonNull
  public final TextView txtBookNameFontCount;

  @NonNull
  public final TextView txtBookNameTitle;

  private ActivityBookInfoEditLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull EditText etBookAuthor, @NonNull EditText etBookIntroduction,
      @NonNull EditText etBookName, @NonNull UIImageView imgCover,
      @NonNull AppCompatImageView imgCoverDelete, @NonNull UIFrameLayout layoutBookAuthorEdit,
      @NonNull UIFrameLayout layoutBookIntroductionEdit,
      @NonNull UIFrameLayout layoutBookNameEdit, @NonNull FrameLayout layoutLoadingState,
      @NonNull TitleBarLayoutBinding layoutTitle, @NonNull TextView txtBookAuthorFontCount,
      @NonNull TextView txtBookAuthorTitle, @NonNull TextView txtBookCoverTitle,
      @NonNull TextView txtBookIntroductionFontCount, @NonNull TextView txtBookIntroductionTitle,
      @NonNull TextView txtBookNameFontCount, @NonNull TextView txtBookNameTitle) {
    this.rootView = rootView;
    this.etBookAuthor = etBookAuthor;
    this.etBookIntroduction = etBookIntroduction;
    this.etBookName = etBookName;
    this.imgCover = imgCover;
    this.imgCoverDelete = imgCoverDelete;
    this.layoutBookAuthorEdit = layoutBookAuthorEdit;
    this.layoutBookIntroductionEdit = layoutBookIntroductionEdit;
    this.layoutBookNameEdit = layoutBookNameEdit;
    this.layoutLoadingState = layoutLoadingState;
    this.layoutTitle = layoutTitle;
    this.txtBookAuthorFontCount = txtBookAuthorFontCount;
    this.txtBookAuthorTitle = txtBookAuthorTitle;
    this.txtBookCoverTitle = txtBookCoverTitle;
    this.txtBookIntroductionFontCount = txtBookIntroductionFontCount;
    this.txtBookIntroductionTitle = txtBookIntroductionTitle;
    this.txtBookNameFontCount = txtBookNameFontCount;
    this.txtBookNameTitle = txtBookNameTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent with attachToParent false, so the root gets no LayoutParams from a parent
   * and the null parent is never dereferenced.
   */
  @NonNull
  public static ActivityBookInfoEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static ActivityBookInfoEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given. The parent still supplies
    // LayoutParams, but the call returns the layout's own root rather than the parent, which bind
    // needs in order to search the ids and cast to LinearLayoutCompat.
    View root = inflater.inflate(R.layout.activity_book_info_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads share this step, so an inflated layout that lacks a required id fails here
    // just as a directly bound view would.
    return bind(root);
  }

  /**
   * rootView must be this layout's own root, not a parent or child of it. Otherwise the final cast
   * throws ClassCastException once every id has been found.
   */
  @NonNull
  public static ActivityBookInfoEditLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run in alphabetical order of field name, and only the first absent view is
      // reported. For example, with et_book_name and txt_book_name_title both missing, id holds
      // R.id.et_book_name when the block is left.
      id = R.id.et_book_author;
      // findChildViewById searches only below rootView and returns null when no view there has
      // this id. A view of another class under the id fails this assignment with
      // ClassCastException instead of reaching break.
      EditText etBookAuthor = ViewBindings.findChildViewById(rootView, id);
      if (etBookAuthor == null) {
        break missingId;
      }

      id = R.id.et_book_introduction;
      EditText etBookIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (etBookIntroduction == null) {
        break missingId;
      }

      id = R.id.et_book_name;
      EditText etBookName = ViewBindings.findChildViewById(rootView, id);
      if (etBookName == null) {
        break missingId;
      }

      id = R.id.img_cover;
      UIImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.img_cover_delete;
      AppCompatImageView imgCoverDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgCoverDelete == null) {
        break missingId;
      }

      id = R.id.layout_book_author_edit;
      UIFrameLayout layoutBookAuthorEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutBookAuthorEdit == null) {
        break missingId;
      }

      id = R.id.layout_book_introduction_edit;
      UIFrameLayout layoutBookIntroductionEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutBookIntroductionEdit == null) {
        break missingId;
      }

      id = R.id.layout_book_name_edit;
      UIFrameLayout layoutBookNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutBookNameEdit == null) {
        break missingId;
      }

      id = R.id.layout_loading_state;
      FrameLayout layoutLoadingState = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadingState == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // Found as a plain View because only the id's presence is checked here; the typed wrapper is
      // built next.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The nested binding is built at this point, before the txt_ lookups, so any exception from
      // TitleBarLayoutBinding.bind surfaces ahead of a later missing id.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.txt_book_author_font_count;
      TextView txtBookAuthorFontCount = ViewBindings.findChildViewById(rootView, id);
      if (txtBookAuthorFontCount == null) {
        break missingId;
      }

      id = R.id.txt_book_author_title;
      TextView txtBookAuthorTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtBookAuthorTitle == null) {
        break missingId;
      }

      id = R.id.txt_book_cover_title;
      TextView txtBookCoverTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtBookCoverTitle == null) {
        break missingId;
      }

      id = R.id.txt_book_introduction_font_count;
      TextView txtBookIntroductionFontCount = ViewBindings.findChildViewById(rootView, id);
      if (txtBookIntroductionFontCount == null) {
        break missingId;
      }

      id = R.id.txt_book_introduction_title;
      TextView txtBookIntroductionTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtBookIntroductionTitle == null) {
        break missingId;
      }

      id = R.id.txt_book_name_font_count;
      TextView txtBookNameFontCount = ViewBindings.findChildViewById(rootView, id);
      if (txtBookNameFontCount == null) {
        break missingId;
      }

      id = R.id.txt_book_name_title;
      TextView txtBookNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtBookNameTitle == null) {
        break missingId;
      }

      // The cast of rootView is the last check and runs only when no id is missing.
      return new ActivityBookInfoEditLayoutBinding((LinearLayoutCompat) rootView, etBookAuthor,
          etBookIntroduction, etBookName, imgCover, imgCoverDelete, layoutBookAuthorEdit,
          layoutBookIntroductionEdit, layoutBookNameEdit, layoutLoadingState, binding_layoutTitle,
          txtBookAuthorFontCount, txtBookAuthorTitle, txtBookCoverTitle,
          txtBookIntroductionFontCount, txtBookIntroductionTitle, txtBookNameFontCount,
          txtBookNameTitle);
    }
    // getResourceName gives the form package:type/entry, for example
    // "com.cyvoro.miaocard:id/et_book_author", so the message names the missing view instead of a raw
    // int.
    String missingId = rootView.getResources().getResourceName(id);
    // Ending here leaves no partial binding. The message names only the first missing id, even
    // when later ones in the order are absent too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
