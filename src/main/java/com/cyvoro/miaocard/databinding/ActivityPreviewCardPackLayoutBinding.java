/*
 * Holds typed references to the views of the card pack preview layout and builds them in one pass.
 * inflate creates the view tree from R.layout.activity_preview_card_pack_layout and hands its root
 * to bind. bind looks up fourteen required children by id and passes them, with the root, to the
 * private constructor. Every field is final and is set only there, so an existing binding always
 * holds all of its views. A failed lookup ends in a NullPointerException that names the missing
 * id, and no partly filled object is returned.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvoro.common.widget.alpha.UIAlphaTextView;
import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPreviewCardPackLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed through getRoot. It is typed LinearLayoutCompat because
   * bind casts the root to that class.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView imgCardThumb;

  @NonNull
  public final ConstraintLayout layoutCardPackCover;

  @NonNull
  public final UIConstraintLayout layoutCardPackageInfo;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final LinearLayoutCompat layoutCoverTitle;

  @NonNull
  public final LinearLayoutCompat layoutOpt;

  @NonNull
  public final RecyclerView rvCardPackageTag;

  @NonNull
  public final TextView txtCardCount;

  @NonNull
  public final TextView txtCardName;

  @NonNull
  public final UIAlphaTextView txtConnect;

  @NonNull
  public final TextView txtCoverBigTitle;

  @NonNull
  public final TextView txtCoverSmallTitle;

  @NonNull
  public final UIAlphaTextView txtDelete;

  @NonNull
  public final UIAlphaTextView txtSync;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityPreviewCardPackLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView imgCardThumb, @NonNull ConstraintLayout layoutCardPackCover,
      @NonNull UIConstraintLayout layoutCardPackageInfo, @NonNull FrameLayout layoutContent,
      @NonNull LinearLayoutCompat layoutCoverTitle, @NonNull LinearLayoutCompat layoutOpt,
      @NonNull RecyclerView rvCardPackageTag, @NonNull TextView txtCardCount,
      @NonNull TextView txtCardName, @NonNull UIAlphaTextView txtConnect,
      @NonNull TextView txtCoverBigTitle, @NonNull TextView txtCoverSmallTitle,
      @NonNull UIAlphaTextView txtDelete, @NonNull UIAlphaTextView txtSync) {
    this.rootView = rootView;
    this.imgCardThumb = imgCardThumb;
    this.layoutCardPackCover = layoutCardPackCover;
    this.layoutCardPackageInfo = layoutCardPackageInfo;
    this.layoutContent = layoutContent;
    this.layoutCoverTitle = layoutCoverTitle;
    this.layoutOpt = layoutOpt;
    this.rvCardPackageTag = rvCardPackageTag;
    this.txtCardCount = txtCardCount;
    this.txtCardName = txtCardName;
    this.txtConnect = txtConnect;
    this.txtCoverBigTitle = txtCoverBigTitle;
    this.txtCoverSmallTitle = txtCoverSmallTitle;
    this.txtDelete = txtDelete;
    this.txtSync = txtSync;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * unattached.
   */
  @NonNull
  public static ActivityPreviewCardPackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewCardPackLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params that suit
    // that parent. The view is attached only below, and only when asked. If attachToParent is true
    // and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_preview_card_pack_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all fourteen ids resolve under rootView; otherwise it throws and
   * returns nothing.
   */
  @NonNull
  public static ActivityPreviewCardPackLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each step stores its id before searching, so a break leaves id naming the
    // view that was not found. Example: if img_card_thumb is found but layout_card_pack_cover is
    // not, the second break fires with id equal to R.id.layout_card_pack_cover, and every lookup
    // after it is skipped.
    missingId: {
      id = R.id.img_card_thumb;
      // ViewBindings.findChildViewById searches below rootView and returns null when no view
      // matches. If a view of another class carries this id, this assignment throws a
      // ClassCastException.
      AppCompatImageView imgCardThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgCardThumb == null) {
        break missingId;
      }

      id = R.id.layout_card_pack_cover;
      ConstraintLayout layoutCardPackCover = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackCover == null) {
        break missingId;
      }

      id = R.id.layout_card_package_info;
      UIConstraintLayout layoutCardPackageInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackageInfo == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_cover_title;
      LinearLayoutCompat layoutCoverTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoverTitle == null) {
        break missingId;
      }

      id = R.id.layout_opt;
      LinearLayoutCompat layoutOpt = ViewBindings.findChildViewById(rootView, id);
      if (layoutOpt == null) {
        break missingId;
      }

      id = R.id.rv_card_package_tag;
      RecyclerView rvCardPackageTag = ViewBindings.findChildViewById(rootView, id);
      if (rvCardPackageTag == null) {
        break missingId;
      }

      id = R.id.txt_card_count;
      TextView txtCardCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCardCount == null) {
        break missingId;
      }

      id = R.id.txt_card_name;
      TextView txtCardName = ViewBindings.findChildViewById(rootView, id);
      if (txtCardName == null) {
        break missingId;
      }

      id = R.id.txt_connect;
      UIAlphaTextView txtConnect = ViewBindings.findChildViewById(rootView, id);
      if (txtConnect == null) {
        break missingId;
      }

      id = R.id.txt_cover_big_title;
      TextView txtCoverBigTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCoverBigTitle == null) {
        break missingId;
      }

      id = R.id.txt_cover_small_title;
      TextView txtCoverSmallTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCoverSmallTitle == null) {
        break missingId;
      }

      id = R.id.txt_delete;
      UIAlphaTextView txtDelete = ViewBindings.findChildViewById(rootView, id);
      if (txtDelete == null) {
        break missingId;
      }

      id = R.id.txt_sync;
      UIAlphaTextView txtSync = ViewBindings.findChildViewById(rootView, id);
      if (txtSync == null) {
        break missingId;
      }

      // Reached only after every lookup succeeds. The cast assumes the layout root is a
      // LinearLayoutCompat and throws a ClassCastException if it is not.
      return new ActivityPreviewCardPackLayoutBinding((LinearLayoutCompat) rootView, imgCardThumb,
          layoutCardPackCover, layoutCardPackageInfo, layoutContent, layoutCoverTitle, layoutOpt,
          rvCardPackageTag, txtCardCount, txtCardName, txtConnect, txtCoverBigTitle,
          txtCoverSmallTitle, txtDelete, txtSync);
    }
    // Turns the numeric id left by the break into its resource name, in the form package:id/entry,
    // so the message is readable. Only the first missing view, in lookup order, is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
