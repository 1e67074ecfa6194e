/*
 * Binds the views of the activity_apk_file_md5_layout resource to typed fields. inflate builds the
 * view tree and passes its root to bind. bind looks up each required child by id and either
 * returns an instance with every field filled or throws. The private constructor only stores
 * references, so every instance comes from bind and its views stay fixed for its whole life. The
 * root view must be a LinearLayoutCompat, because bind casts it to that type.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyvoro.miaocard.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds one reference per id in the layout, and nothing else. No view state or listeners live
 * here.
 */
public final class ActivityApkFileMd5LayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree. getRoot exposes it with its concrete LinearLayoutCompat type instead
   * of the plain View that ViewBinding declares.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppBarLayout layoutTitle;

  @NonNull
  public final TextView txtFileMd5;

  @NonNull
  public final TextView txtFileMd5Title;

  @NonNull
  public final TextView txtFilePath;

  @NonNull
  public final TextView txtFileTitle;

  @NonNull
  public final TextView txtTitle;

  /**
   * The three divider fields are stored as plain View without a cast, so any view class placed
   * under these ids satisfies bind.
   */
  @NonNull
  public final View viewLineFile;

  @NonNull
  public final View viewLineM;

  @NonNull
  public final View viewLineMd5;

  private ActivityApkFileMd5LayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView imgBack, @NonNull AppBarLayout layoutTitle,
      @NonNull TextView txtFileMd5, @NonNull TextView txtFileMd5Title, @NonNull TextView txtFilePath,
      @NonNull TextView txtFileTitle, @NonNull TextView txtTitle, @NonNull View viewLineFile,
      @NonNull View viewLineM, @NonNull View viewLineMd5) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.layoutTitle = layoutTitle;
    this.txtFileMd5 = txtFileMd5;
    this.txtFileMd5Title = txtFileMd5Title;
    this.txtFilePath = txtFilePath;
    this.txtFileTitle = txtFileTitle;
    this.txtTitle = txtTitle;
    this.viewLineFile = viewLineFile;
    this.viewLineM = viewLineM;
    this.viewLineMd5 = viewLineMd5;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApkFileMd5LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApkFileMd5LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always using false for attach lets the inflater consult the parent
    // without adding the view. The returned root is therefore the layout's own root, never parent,
    // and bind runs on that root.
    View root = inflater.inflate(R.layout.activity_apk_file_md5_layout, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView throws a
    // NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApkFileMd5LayoutBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that was not
      // found. For example, if txt_file_path is absent, the first four lookups succeed, id is left
      // at R.id.txt_file_path, and the exception names that resource.
      id = R.id.img_back;
      AppCompatImageView imgBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.layout_title;
      AppBarLayout layoutTitle = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.txt_file_md5;
      TextView txtFileMd5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtFileMd5 == null) {
        break missingId;
      }

      id = R.id.txt_file_md5_title;
      TextView txtFileMd5Title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtFileMd5Title == null) {
        break missingId;
      }

      id = R.id.txt_file_path;
      TextView txtFilePath = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtFilePath == null) {
        break missingId;
      }

      id = R.id.txt_file_title;
      TextView txtFileTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtFileTitle == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.view_line_file;
      View viewLineFile = ViewBindings.findChildViewById(rootView, id);
      if (viewLineFile == null) {
        break missingId;
      }

      id = R.id.view_line_m;
      View viewLineM = ViewBindings.findChildViewById(rootView, id);
      if (viewLineM == null) {
        break missingId;
      }

      id = R.id.view_line_md5;
      View viewLineMd5 = ViewBindings.findChildViewById(rootView, id);
      if (viewLineMd5 == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view. The root cast throws ClassCastException
      // if the inflated root is not a LinearLayoutCompat.
      return new ActivityApkFileMd5LayoutBinding((LinearLayoutCompat) rootView, imgBack,
          layoutTitle, txtFileMd5, txtFileMd5Title, txtFilePath, txtFileTitle, txtTitle,
          viewLineFile, viewLineM, viewLineMd5);
    }
    // getResourceName turns the numeric id held in id into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
