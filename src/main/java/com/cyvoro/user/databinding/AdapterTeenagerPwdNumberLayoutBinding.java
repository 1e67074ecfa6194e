/*
 * Holds one inflated item layout and exposes its three required child views as final fields, so
 * callers reach them without repeated lookups. Both inflate overloads build the view tree and pass
 * it to bind. bind finds each child by id, casts the root and constructs the instance. Calling
 * bind directly on a view that is already inflated skips inflation. Because a missing child makes
 * bind throw rather than return, every public field is non-null once an instance exists.
 */
package com.cyvoro.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.noober.background.view.BLLinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, since the constructor is private; the fields are final, so one
 * binding stays tied to one view tree.
 */
public final class AdapterTeenagerPwdNumberLayoutBinding implements ViewBinding {
  @NonNull
  private final UIConstraintLayout rootView;

  @NonNull
  public final BLLinearLayout teenagerItemRoot;

  @NonNull
  public final AppCompatTextView teenagerPwdEnglish;

  @NonNull
  public final AppCompatTextView teenagerPwdNumber;

  private AdapterTeenagerPwdNumberLayoutBinding(@NonNull UIConstraintLayout rootView,
                                                @NonNull BLLinearLayout teenagerItemRoot,
                                                @NonNull AppCompatTextView teenagerPwdEnglish,
                                                @NonNull AppCompatTextView teenagerPwdNumber) {
    this.rootView = rootView;
    this.teenagerItemRoot = teenagerItemRoot;
    this.teenagerPwdEnglish = teenagerPwdEnglish;
    this.teenagerPwdNumber = teenagerPwdNumber;
  }

  @Override
  @NonNull
  public UIConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTeenagerPwdNumberLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater builds no parent layout params for the root and the
    // caller must add the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTeenagerPwdNumberLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for its type; attaching is
    // left to the next step, so one bind path serves both cases.
    View root = inflater.inflate(R.layout.adapter_teenager_pwd_number_layout, parent, false);
    if (attachToParent) {
      // A caller that passes true must also pass a non-null parent, because addView is called on
      // it here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTeenagerPwdNumberLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.teenager_item_root;
      // findChildViewById searches the descendants of a ViewGroup, so a root that is not a
      // ViewGroup yields null here and is reported as this id missing.
      BLLinearLayout teenagerItemRoot = ViewBindings.findChildViewById(rootView, id);
      if (teenagerItemRoot == null) {
        break missingId;
      }

      id = R.id.teenager_pwd_english;
      AppCompatTextView teenagerPwdEnglish = ViewBindings.findChildViewById(rootView, id);
      if (teenagerPwdEnglish == null) {
        break missingId;
      }

      id = R.id.teenager_pwd_number;
      AppCompatTextView teenagerPwdNumber = ViewBindings.findChildViewById(rootView, id);
      if (teenagerPwdNumber == null) {
        break missingId;
      }

      // The cast runs only after all three children were found and throws ClassCastException if
      // the root is not a UIConstraintLayout.
      return new AdapterTeenagerPwdNumberLayoutBinding((UIConstraintLayout) rootView, teenagerItemRoot,
          teenagerPwdEnglish, teenagerPwdNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, when teenager_pwd_english is absent, id still holds that id, so the message
    // ends with its full resource name in the package:id/teenager_pwd_english form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
