/*
 * Gives typed access to the views of the activity_destroy_account_layout layout. Both inflate
 * overloads inflate the layout and pass its root to bind. bind requires 13 child views, looked up
 * in a fixed order, and wraps the included title bar in a TitleBarLayoutBinding. It then builds
 * the instance through the private constructor. On the first lookup that fails it throws, so no
 * partially filled binding is ever returned.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvoro.common.widget.layout.UIImageView;
import com.cyvoro.miaocard.R;
import com.noober.background.view.BLButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityDestroyAccountLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated layout, a ConstraintLayout because bind casts its argument to that type;
   * getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIImageView accountAvatar;

  @NonNull
  public final BLButton destroyBtn;

  /**
   * imageView2 and the textView fields carry names taken from their layout ids; each is looked up
   * and required separately.
   */
  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ConstraintLayout layout1;

  @NonNull
  public final ConstraintLayout layout2;

  /**
   * A nested binding built by TitleBarLayoutBinding.bind from the view found under
   * R.id.layout_title, not the raw view.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  /**
   * Private so that only bind creates instances, and only once every lookup has succeeded.
   */
  private ActivityDestroyAccountLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull UIImageView accountAvatar, @NonNull BLButton destroyBtn,
      @NonNull ImageView imageView2, @NonNull ConstraintLayout layout1,
      @NonNull ConstraintLayout layout2, @NonNull TitleBarLayoutBinding layoutTitle,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4,
      @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7,
      @NonNull TextView textView8) {
    this.rootView = rootView;
    this.accountAvatar = accountAvatar;
    this.destroyBtn = destroyBtn;
    this.imageView2 = imageView2;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layoutTitle = layoutTitle;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDestroyAccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDestroyAccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so parent only supplies LayoutParams; when attachToParent is
    // true, parent must be non-null since addView is called on it.
    View root = inflater.inflate(R.layout.activity_destroy_account_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDestroyAccountLayoutBinding bind(@NonNull View rootView) {
    // On a missing view the block is left early and id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.account_avatar;
      UIImageView accountAvatar = ViewBindings.findChildViewById(rootView, id);
      if (accountAvatar == null) {
        break missingId;
      }

      id = R.id.destroy_btn;
      BLButton destroyBtn = ViewBindings.findChildViewById(rootView, id);
      if (destroyBtn == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.layout1;
      ConstraintLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      ConstraintLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Runs only after layoutTitle was found, so the nested bind never receives null.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, which backs the @NonNull field
      // declarations.
      return new ActivityDestroyAccountLayoutBinding((ConstraintLayout) rootView, accountAvatar,
          destroyBtn, imageView2, layout1, layout2, binding_layoutTitle, textView2, textView3,
          textView4, textView5, textView6, textView7, textView8);
    }
    // Example: if textView2 through textView4 are found but textView5 is not, id still holds
    // R.id.textView5 when the block exits, so the message names textView5 and the views already
    // found are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
