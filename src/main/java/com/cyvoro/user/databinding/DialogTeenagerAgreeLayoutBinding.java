/*
 * Binds a confirm-or-cancel dialog layout: two buttons, a content text, an image and a title under
 * a UIConstraintLayout root. inflate builds the tree from its own layout resource and always
 * finishes through bind. bind looks up the five children by id, casts the root and returns a
 * binding only when every child is present. A missing child ends the lookup with an error naming
 * its id. The ids and view types checked are the same as in DialogTeenagerAgeLayoutBinding; only
 * the inflated layout differs.
 */
package com.cyvoro.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.noober.background.view.BLTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogTeenagerAgreeLayoutBinding implements ViewBinding {
  @NonNull
  private final UIConstraintLayout rootView;

  /**
   * Non-null once constructed, because bind throws before the constructor is reached if this id is
   * absent.
   */
  @NonNull
  public final BLTextView privacyCancel;

  @NonNull
  public final BLTextView privacyConfirm;

  @NonNull
  public final AppCompatTextView teenagerContent;

  @NonNull
  public final AppCompatImageView teenagerImg;

  @NonNull
  public final AppCompatTextView teenagerTitle;

  private DialogTeenagerAgreeLayoutBinding(@NonNull UIConstraintLayout rootView,
                                           @NonNull BLTextView privacyCancel,
                                           @NonNull BLTextView privacyConfirm,
                                           @NonNull AppCompatTextView teenagerContent,
                                           @NonNull AppCompatImageView teenagerImg,
                                           @NonNull AppCompatTextView teenagerTitle) {
    this.rootView = rootView;
    this.privacyCancel = privacyCancel;
    this.privacyConfirm = privacyConfirm;
    this.teenagerContent = teenagerContent;
    this.teenagerImg = teenagerImg;
    this.teenagerTitle = teenagerTitle;
  }

  @Override
  @NonNull
  public UIConstraintLayout getRoot() {
    // Returns the root that bind cast to UIConstraintLayout, which is the view a dialog should
    // display.
    return rootView;
  }

  @NonNull
  public static DialogTeenagerAgreeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with no attaching, so the root's layout params are left for whoever adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTeenagerAgreeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout resource differs from the age dialog's binding; the parent is used for
    // layout params, and attaching is deferred to the next step.
    View root = inflater.inflate(R.layout.dialog_teenager_agree_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when true, because parent.addView is called with no null check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTeenagerAgreeLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Children are resolved in the order cancel, confirm, content, img, title; a null at any
      // step skips the rest and goes to the error.
      id = R.id.privacy_cancel;
      BLTextView privacyCancel = ViewBindings.findChildViewById(rootView, id);
      if (privacyCancel == null) {
        break missingId;
      }

      id = R.id.privacy_confirm;
      BLTextView privacyConfirm = ViewBindings.findChildViewById(rootView, id);
      if (privacyConfirm == null) {
        break missingId;
      }

      id = R.id.teenager_content;
      AppCompatTextView teenagerContent = ViewBindings.findChildViewById(rootView, id);
      if (teenagerContent == null) {
        break missingId;
      }

      id = R.id.teenager_img;
      AppCompatImageView teenagerImg = ViewBindings.findChildViewById(rootView, id);
      if (teenagerImg == null) {
        break missingId;
      }

      id = R.id.teenager_title;
      AppCompatTextView teenagerTitle = ViewBindings.findChildViewById(rootView, id);
      if (teenagerTitle == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a wrong root type shows up as ClassCastException
      // rather than as a missing-view error.
      return new DialogTeenagerAgreeLayoutBinding((UIConstraintLayout) rootView, privacyCancel,
          privacyConfirm, teenagerContent, teenagerImg, teenagerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, when only privacy_confirm is absent, the message ends with the full resource
    // name of that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
