/*
 * Holds typed references to the views of the activity_teenager_pwd layout, which include two
 * RecyclerViews and three text views. inflate builds the layout and forwards its root to bind.
 * bind searches for eight child views in a fixed order and throws with the name of the first
 * missing id. When all are found, it passes them and the root to the private constructor, after
 * which the final fields do not change.
 */
package com.cyvoro.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTeenagerPwdBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the given view to ConstraintLayout before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final TextView teenagerPwdLeft;

  @NonNull
  public final RecyclerView teenagerPwdNumberRv;

  @NonNull
  public final TextView teenagerPwdRight;

  @NonNull
  public final RecyclerView teenagerPwdRv;

  @NonNull
  public final TextView teenagerPwdTip;

  @NonNull
  public final AppCompatTextView textView;

  /**
   * Private, so every instance comes from bind with views already checked for null.
   */
  private ActivityTeenagerPwdBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatImageView imgBack,
      @NonNull TextView teenagerPwdLeft, @NonNull RecyclerView teenagerPwdNumberRv,
      @NonNull TextView teenagerPwdRight, @NonNull RecyclerView teenagerPwdRv,
      @NonNull TextView teenagerPwdTip, @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imgBack = imgBack;
    this.teenagerPwdLeft = teenagerPwdLeft;
    this.teenagerPwdNumberRv = teenagerPwdNumberRv;
    this.teenagerPwdRight = teenagerPwdRight;
    this.teenagerPwdRv = teenagerPwdRv;
    this.teenagerPwdTip = teenagerPwdTip;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeenagerPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent may be null only when attachToParent is false, since addView is called on it otherwise.
   * The inflater is told not to attach, so the root is added at most once.
   */
  @NonNull
  public static ActivityTeenagerPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_teenager_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeenagerPwdBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id is set before each search, so a break leaves it at the id that failed. If teenager_pwd_rv
    // is absent, the first five lookups succeed and id holds R.id.teenager_pwd_rv.
    missingId: {
      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.teenager_pwd_left;
      TextView teenagerPwdLeft = ViewBindings.findChildViewById(rootView, id);
      if (teenagerPwdLeft == null) {
        break missingId;
      }

      id = R.id.teenager_pwd_number_rv;
      RecyclerView teenagerPwdNumberRv = ViewBindings.findChildViewById(rootView, id);
      if (teenagerPwdNumberRv == null) {
        break missingId;
      }

      id = R.id.teenager_pwd_right;
      TextView teenagerPwdRight = ViewBindings.findChildViewById(rootView, id);
      if (teenagerPwdRight == null) {
        break missingId;
      }

      id = R.id.teenager_pwd_rv;
      RecyclerView teenagerPwdRv = ViewBindings.findChildViewById(rootView, id);
      if (teenagerPwdRv == null) {
        break missingId;
      }

      id = R.id.teenager_pwd_tip;
      TextView teenagerPwdTip = ViewBindings.findChildViewById(rootView, id);
      if (teenagerPwdTip == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all eight views were found. A root that is not a ConstraintLayout raises
      // ClassCastException here.
      return new ActivityTeenagerPwdBinding((ConstraintLayout) rootView, imageView, imgBack,
          teenagerPwdLeft, teenagerPwdNumberRv, teenagerPwdRight, teenagerPwdRv, teenagerPwdTip,
          textView);
    }
    // Reached only through a break. Looks up the resource name of the failed id, ending in
    // id/teenager_pwd_rv in the example above, and puts it in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
