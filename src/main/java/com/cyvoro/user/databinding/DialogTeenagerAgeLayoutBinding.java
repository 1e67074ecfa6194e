/*
 * Binds a five-view dialog layout with two buttons, a content text, an image and a title inside a
 * UIConstraintLayout root. The inflate overloads build the tree and pass it to bind. bind finds
 * each child by id in a fixed order, casts the root and returns a binding whose fields are all
 * non-null. The child ids and view types match those checked by DialogTeenagerAgreeLayoutBinding.
 * Since bind depends only on those ids and the root type, either class's bind succeeds on a tree
 * that meets them, whichever layout it came from.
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

public final class DialogTeenagerAgeLayoutBinding implements ViewBinding {
  @NonNull
  private final UIConstraintLayout rootView;

  /**
   * The field names reuse the privacy_cancel and privacy_confirm ids, so they refer to whatever
   * views carry those ids in this layout.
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

  private DialogTeenagerAgeLayoutBinding(@NonNull UIConstraintLayout rootView,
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
    // Returns the UIConstraintLayout that was cast in bind, which is the view to show or add to a
    // container.
    return rootView;
  }

  @NonNull
  public static DialogTeenagerAgeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Takes no parent, so the root has no parent layout params and must be attached by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTeenagerAgeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to that
    // parent; attachment, if wanted, follows separately.
    View root = inflater.inflate(R.layout.dialog_teenager_age_layout, parent, false);
    if (attachToParent) {
      // A true flag needs a non-null parent, since addView is invoked on it unguarded.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTeenagerAgeLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Order is cancel, confirm, content, img, title; each check leaves the labelled block at the
      // first null, so later ids are not looked up.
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

      // The root cast throws ClassCastException for any root type other than UIConstraintLayout,
      // even when all five children resolved.
      return new DialogTeenagerAgeLayoutBinding((UIConstraintLayout) rootView, privacyCancel,
          privacyConfirm, teenagerContent, teenagerImg, teenagerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, when teenager_img is missing, id holds R.id.teenager_img at the break, and the
    // message ends with its full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
