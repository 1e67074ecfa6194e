/*
 * Binds the item_home_add_card layout: a FrameLayout root holding an add icon, two
 * UIConstraintLayout containers and four text views. inflate creates the tree and hands it to
 * bind, which resolves each of the seven children by id in field order. bind throws a
 * NullPointerException naming the first id it cannot find, so a binding exists only when every
 * field is non-null. All fields are final and set once by the private constructor.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.cyvoro.miaocard.R;

public final class ItemHomeAddCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView imgAdd;

  @NonNull
  public final UIConstraintLayout layoutAddCard;

  /**
   * This container is looked up by R.id.layout_container among the root's children. It is
   * therefore a separate view from the FrameLayout returned by getRoot.
   */
  @NonNull
  public final UIConstraintLayout layoutContainer;

  @NonNull
  public final TextView txtAdd;

  @NonNull
  public final TextView txtTip1;

  @NonNull
  public final TextView txtTip2;

  @NonNull
  public final TextView txtTip3;

  private ItemHomeAddCardBinding(@NonNull final FrameLayout rootView,
      @NonNull final AppCompatImageView imgAdd, @NonNull final UIConstraintLayout layoutAddCard,
      @NonNull final UIConstraintLayout layoutContainer, @NonNull final TextView txtAdd,
      @NonNull final TextView txtTip1, @NonNull final TextView txtTip2,
      @NonNull final TextView txtTip3) {
    this.rootView = rootView;
    this.imgAdd = imgAdd;
    this.layoutAddCard = layoutAddCard;
    this.layoutContainer = layoutContainer;
    this.txtAdd = txtAdd;
    this.txtTip1 = txtTip1;
    this.txtTip2 = txtTip2;
    this.txtTip3 = txtTip3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeAddCardBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeAddCardBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // When given, parent only supplies layout params here, and attaching happens below.
    // attachToParent true with a null parent fails at addView.
    final View root = inflater.inflate(R.layout.item_home_add_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeAddCardBinding bind(@NonNull final View rootView) {
    // findChildViewById searches the children of rootView and returns null when none carries the
    // id. For example, if both img_add and txt_add were missing, only img_add would be reported,
    // because the checks run in this order.
    final AppCompatImageView imgAdd = ViewBindings.findChildViewById(rootView, R.id.img_add);
    if (imgAdd == null) {
      return throwMissingId(rootView, R.id.img_add);
    }

    final UIConstraintLayout layoutAddCard = ViewBindings.findChildViewById(rootView, R.id.layout_add_card);
    if (layoutAddCard == null) {
      return throwMissingId(rootView, R.id.layout_add_card);
    }

    final UIConstraintLayout layoutContainer = ViewBindings.findChildViewById(rootView, R.id.layout_container);
    if (layoutContainer == null) {
      return throwMissingId(rootView, R.id.layout_container);
    }

    final TextView txtAdd = ViewBindings.findChildViewById(rootView, R.id.txt_add);
    if (txtAdd == null) {
      return throwMissingId(rootView, R.id.txt_add);
    }

    final TextView txtTip1 = ViewBindings.findChildViewById(rootView, R.id.txt_tip_1);
    if (txtTip1 == null) {
      return throwMissingId(rootView, R.id.txt_tip_1);
    }

    final TextView txtTip2 = ViewBindings.findChildViewById(rootView, R.id.txt_tip_2);
    if (txtTip2 == null) {
      return throwMissingId(rootView, R.id.txt_tip_2);
    }

    final TextView txtTip3 = ViewBindings.findChildViewById(rootView, R.id.txt_tip_3);
    if (txtTip3 == null) {
      return throwMissingId(rootView, R.id.txt_tip_3);
    }

    // The root is cast to FrameLayout only after all seven lookups succeed. A missing id is
    // therefore reported before any ClassCastException for a wrong root type.
    return new ItemHomeAddCardBinding((FrameLayout) rootView, imgAdd, layoutAddCard, layoutContainer, txtAdd, txtTip1, txtTip2, txtTip3);
  }

  /**
   * Returns the binding type only so the lookups can write return throwMissingId(...).
   * getResourceName turns the numeric id into its package:type/entry name for the message.
   */
  private static ItemHomeAddCardBinding throwMissingId(final View rootView, final int id) {
    final String idName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
