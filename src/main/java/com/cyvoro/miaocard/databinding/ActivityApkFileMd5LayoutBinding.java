package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyvoro.miaocard.R;
import com.google.android.material.appbar.AppBarLayout;

import d.n0_2;
import d.p0_2;

import q3.c_2;
import q3.d_2;

/**
 * Holds the views of activity_apk_file_md5_layout. Instances come only from bind, so every field
 * is non-null once an object exists.
 */
public final class ActivityApkFileMd5LayoutBinding implements c_2 {
  @n0_2
  private final LinearLayoutCompat rootView;

  @n0_2
  public final AppCompatImageView imgBack;

  @n0_2
  public final AppBarLayout layoutTitle;

  @n0_2
  public final TextView txtFileMd5;

  @n0_2
  public final TextView txtFileMd5Title;

  @n0_2
  public final TextView txtFilePath;

  @n0_2
  public final TextView txtFileTitle;

  @n0_2
  public final TextView txtTitle;

  @n0_2
  public final View viewLineFile;

  @n0_2
  public final View viewLineM;

  @n0_2
  public final View viewLineMd5;

  private ActivityApkFileMd5LayoutBinding(@n0_2 LinearLayoutCompat rootView,
      @n0_2 AppCompatImageView imgBack, @n0_2 AppBarLayout layoutTitle,
      @n0_2 TextView txtFileMd5, @n0_2 TextView txtFileMd5Title, @n0_2 TextView txtFilePath,
      @n0_2 TextView txtFileTitle, @n0_2 TextView txtTitle, @n0_2 View viewLineFile,
      @n0_2 View viewLineM, @n0_2 View viewLineMd5) {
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
  @n0_2
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @n0_2
  public static ActivityApkFileMd5LayoutBinding inflate(@n0_2 LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ActivityApkFileMd5LayoutBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent only supplies layout params, then adds the
    // view explicitly. parent must be non-null whenever attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_apk_file_md5_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ActivityApkFileMd5LayoutBinding bind(@n0_2 View rootView) {
    // Views are looked up in order; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id still holding the view that was not found,
    // which skips the return and reaches the throw.
    missingId: {
      id = R.ViewId.img_back;
      // The cast throws ClassCastException if a view with this id exists but has a different
      // class.
      AppCompatImageView imgBack = (AppCompatImageView) d_2.a(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      // In this layout the title is held as a plain AppBarLayout, not as a nested binding.
      id = R.ViewId.layout_title;
      AppBarLayout layoutTitle = (AppBarLayout) d_2.a(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.ViewId.txt_file_md5;
      TextView txtFileMd5 = (TextView) d_2.a(rootView, id);
      if (txtFileMd5 == null) {
        break missingId;
      }

      id = R.ViewId.txt_file_md5_title;
      TextView txtFileMd5Title = (TextView) d_2.a(rootView, id);
      if (txtFileMd5Title == null) {
        break missingId;
      }

      id = R.ViewId.txt_file_path;
      TextView txtFilePath = (TextView) d_2.a(rootView, id);
      if (txtFilePath == null) {
        break missingId;
      }

      id = R.ViewId.txt_file_title;
      TextView txtFileTitle = (TextView) d_2.a(rootView, id);
      if (txtFileTitle == null) {
        break missingId;
      }

      id = R.ViewId.txt_title;
      TextView txtTitle = (TextView) d_2.a(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.ViewId.view_line_file;
      View viewLineFile = d_2.a(rootView, id);
      if (viewLineFile == null) {
        break missingId;
      }

      id = R.ViewId.view_line_m;
      View viewLineM = d_2.a(rootView, id);
      if (viewLineM == null) {
        break missingId;
      }

      id = R.ViewId.view_line_md5;
      View viewLineMd5 = d_2.a(rootView, id);
      if (viewLineMd5 == null) {
        break missingId;
      }

      // The root itself must be a LinearLayoutCompat. This cast runs only after all ten lookups
      // succeed.
      return new ActivityApkFileMd5LayoutBinding((LinearLayoutCompat) rootView, imgBack,
          layoutTitle, txtFileMd5, txtFileMd5Title, txtFilePath, txtFileTitle, txtTitle,
          viewLineFile, viewLineM, viewLineMd5);
    }
    // getResourceName gives a package:id/entry string, for example ending in id/img_back, and that
    // string becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
