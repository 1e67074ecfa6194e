/*
 * Binds the item_listening_pack_selected_layout tree, whose ConstraintLayout root holds a cover
 * UIImageView and two text views. Both inflate overloads create the tree and pass it to bind. bind
 * resolves img_cover, txt_audio_count and txt_name in that order and throws a NullPointerException
 * naming the first one absent. Every field is final and set once by the private constructor.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.layout.UIImageView;
import com.cyvoro.miaocard.R;

public final class ItemListeningPackSelectedLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIImageView imgCover;

  @NonNull
  public final TextView txtAudioCount;

  @NonNull
  public final TextView txtName;

  private ItemListeningPackSelectedLayoutBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final UIImageView imgCover, @NonNull final TextView txtAudioCount,
      @NonNull final TextView txtName) {
    this.rootView = rootView;
    this.imgCover = imgCover;
    this.txtAudioCount = txtAudioCount;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListeningPackSelectedLayoutBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListeningPackSelectedLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // With attachToRoot false, the parent only provides layout params. The explicit addView does
    // the attaching, which requires a non-null parent when attachToParent is true.
    final View root = inflater.inflate(R.layout.item_listening_pack_selected_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListeningPackSelectedLayoutBinding bind(@NonNull final View rootView) {
    // A lookup returns null rather than throwing when its id is absent, so each result is checked
    // before use. A failed check ends bind through throwMissingId.
    final UIImageView imgCover = ViewBindings.findChildViewById(rootView, R.id.img_cover);
    if (imgCover == null) {
      return throwMissingId(rootView, R.id.img_cover);
    }

    final TextView txtAudioCount = ViewBindings.findChildViewById(rootView, R.id.txt_audio_count);
    if (txtAudioCount == null) {
      return throwMissingId(rootView, R.id.txt_audio_count);
    }

    final TextView txtName = ViewBindings.findChildViewById(rootView, R.id.txt_name);
    if (txtName == null) {
      return throwMissingId(rootView, R.id.txt_name);
    }

    // bind throws ClassCastException here if the supplied root is not a ConstraintLayout, but only
    // after the three child lookups have passed.
    return new ItemListeningPackSelectedLayoutBinding((ConstraintLayout) rootView, imgCover,
        txtAudioCount, txtName);
  }

  /**
   * Never returns normally; the binding return type only lets bind write return
   * throwMissingId(...). The message uses the resource name of id rather than its number.
   */
  private static ItemListeningPackSelectedLayoutBinding throwMissingId(final View rootView,
      final int id) {
    final String idName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
