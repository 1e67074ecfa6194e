/*
 * Binds a three-view dialog layout: a title, a content text and a tappable text view, all inside a
 * UIConstraintLayout root. The inflate overloads create the tree and route it into bind. bind
 * resolves the children by id and builds the binding. Lookup stops at the first absent id and
 * throws, so a returned instance never has a null field. bind also accepts a view inflated
 * elsewhere, as long as it has the same ids and root type.
 */
package com.cyvoro.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.noober.background.view.BLTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPrivacyAgreementUpdateLayoutBinding implements ViewBinding {
  @NonNull
  private final UIConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView privacyContent;

  @NonNull
  public final BLTextView privacyGoRead;

  @NonNull
  public final AppCompatTextView privacyTitle;

  private DialogPrivacyAgreementUpdateLayoutBinding(@NonNull UIConstraintLayout rootView,
                                                    @NonNull AppCompatTextView privacyContent,
                                                    @NonNull BLTextView privacyGoRead,
                                                    @NonNull AppCompatTextView privacyTitle) {
    this.rootView = rootView;
    this.privacyContent = privacyContent;
    this.privacyGoRead = privacyGoRead;
    this.privacyTitle = privacyTitle;
  }

  @Override
  @NonNull
  public UIConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyAgreementUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root carries no parent layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyAgreementUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout params here; attaching happens in the next step, if
    // requested.
    View root = inflater.inflate(R.layout.dialog_privacy_agreement_update_layout, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent reaches addView on null, so callers pairing true
      // with a parent must supply one.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyAgreementUpdateLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookup order is content, go_read, title, and the first one absent decides which id the
      // error names.
      id = R.id.privacy_content;
      AppCompatTextView privacyContent = ViewBindings.findChildViewById(rootView, id);
      if (privacyContent == null) {
        break missingId;
      }

      id = R.id.privacy_go_read;
      BLTextView privacyGoRead = ViewBindings.findChildViewById(rootView, id);
      if (privacyGoRead == null) {
        break missingId;
      }

      id = R.id.privacy_title;
      AppCompatTextView privacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyTitle == null) {
        break missingId;
      }

      // A root that is not a UIConstraintLayout fails with ClassCastException here, after the
      // three children were already found.
      return new DialogPrivacyAgreementUpdateLayoutBinding((UIConstraintLayout) rootView,
          privacyContent, privacyGoRead, privacyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, when privacy_title alone is missing, id holds R.id.privacy_title at the break,
    // and the message ends with its full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
