/*
 * Binds the views of a dialog layout: a root linear layout holding a title, a content text, an
 * image and two text controls. Either inflate overload builds the tree and hands it to bind. bind
 * looks up the five children in a fixed order, casts the root and returns a binding whose public
 * fields are all non-null. The first child that is absent stops the lookup and raises an error
 * naming that id. bind can also wrap a view that was inflated elsewhere, as long as it carries the
 * same ids and root type.
 */
package com.cyvoro.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.cyvoro.common.widget.layout.UILinearLayout;
import com.noober.background.view.BLTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogOpenTeenagerModeLayoutBinding implements ViewBinding {
  @NonNull
  private final UILinearLayout rootView;

  @NonNull
  public final AppCompatTextView teenagerModeContent;

  @NonNull
  public final AppCompatImageView teenagerModeImg;

  /**
   * Declared and looked up as a plain TextView, so any TextView subclass carrying this id
   * satisfies bind.
   */
  @NonNull
  public final TextView teenagerModeKnow;

  /**
   * Looked up as a BLTextView, so a view with this id that is of another type would fail in the
   * generic lookup's cast rather than report a missing id.
   */
  @NonNull
  public final BLTextView teenagerModeOpen;

  @NonNull
  public final AppCompatTextView teenagerModeTitle;

  private DialogOpenTeenagerModeLayoutBinding(@NonNull UILinearLayout rootView,
                                              @NonNull AppCompatTextView teenagerModeContent,
                                              @NonNull AppCompatImageView teenagerModeImg,
                                              @NonNull TextView teenagerModeKnow,
                                              @NonNull BLTextView teenagerModeOpen,
                                              @NonNull AppCompatTextView teenagerModeTitle) {
    this.rootView = rootView;
    this.teenagerModeContent = teenagerModeContent;
    this.teenagerModeImg = teenagerModeImg;
    this.teenagerModeKnow = teenagerModeKnow;
    this.teenagerModeOpen = teenagerModeOpen;
    this.teenagerModeTitle = teenagerModeTitle;
  }

  @Override
  @NonNull
  public UILinearLayout getRoot() {
    // Returns the outermost view, which is the one a dialog or container must display; the child
    // fields all live inside it.
    return rootView;
  }

  @NonNull
  public static DialogOpenTeenagerModeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root keeps no parent-specific layout params until a
    // later addView or setContentView supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOpenTeenagerModeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while holding off attachment lets the inflater size the root for that
    // parent's layout type before bind runs.
    View root = inflater.inflate(R.layout.dialog_open_teenager_mode_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOpenTeenagerModeLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Children are checked in the order content, img, know, open, title; if both img and title
      // are missing, only img is reported, because the block is left at the first miss.
      id = R.id.teenager_mode_content;
      AppCompatTextView teenagerModeContent = ViewBindings.findChildViewById(rootView, id);
      if (teenagerModeContent == null) {
        break missingId;
      }

      id = R.id.teenager_mode_img;
      AppCompatImageView teenagerModeImg = ViewBindings.findChildViewById(rootView, id);
      if (teenagerModeImg == null) {
        break missingId;
      }

      id = R.id.teenager_mode_know;
      TextView teenagerModeKnow = ViewBindings.findChildViewById(rootView, id);
      if (teenagerModeKnow == null) {
        break missingId;
      }

      id = R.id.teenager_mode_open;
      BLTextView teenagerModeOpen = ViewBindings.findChildViewById(rootView, id);
      if (teenagerModeOpen == null) {
        break missingId;
      }

      id = R.id.teenager_mode_title;
      AppCompatTextView teenagerModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (teenagerModeTitle == null) {
        break missingId;
      }

      // The root cast happens last, so a wrong root type surfaces as ClassCastException only after
      // all five ids have resolved.
      return new DialogOpenTeenagerModeLayoutBinding((UILinearLayout) rootView, teenagerModeContent,
          teenagerModeImg, teenagerModeKnow, teenagerModeOpen, teenagerModeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the first missing id, for example ending in
    // id/teenager_mode_know when that child is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
