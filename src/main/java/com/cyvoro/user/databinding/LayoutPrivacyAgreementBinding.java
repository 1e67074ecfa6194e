/*
 * Binds a small layout whose LinearLayoutCompat root holds an image and a description text. The
 * inflate overloads build the tree and pass it to bind. bind resolves the two children by id, and
 * it reuses the root itself as the layoutPrivacyAgreement field instead of looking that view up.
 * As a result getRoot and layoutPrivacyAgreement return the same object. A missing child makes
 * bind throw, so a returned binding never has a null field.
 */
package com.cyvoro.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.noober.background.view.BLImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPrivacyAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final BLImageView imgPrivacy;

  /**
   * Refers to the same object as rootView, so changes made through either reference affect the
   * whole layout.
   */
  @NonNull
  public final LinearLayoutCompat layoutPrivacyAgreement;

  @NonNull
  public final AppCompatTextView txtAgreementDesc;

  private LayoutPrivacyAgreementBinding(@NonNull LinearLayoutCompat rootView,
                                        @NonNull BLImageView imgPrivacy,
                                        @NonNull LinearLayoutCompat layoutPrivacyAgreement,
                                        @NonNull AppCompatTextView txtAgreementDesc) {
    this.rootView = rootView;
    this.imgPrivacy = imgPrivacy;
    this.layoutPrivacyAgreement = layoutPrivacyAgreement;
    this.txtAgreementDesc = txtAgreementDesc;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching is done separately and only on request.
    View root = inflater.inflate(R.layout.layout_privacy_agreement, parent, false);
    if (attachToParent) {
      // A true flag requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivacyAgreementBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // findChildViewById searches only below the root, which is why the root's own view is taken
      // from rootView rather than looked up here.
      id = R.id.imgPrivacy;
      BLImageView imgPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (imgPrivacy == null) {
        break missingId;
      }

      // The root view itself is the agreement layout.
      LinearLayoutCompat layoutPrivacyAgreement = (LinearLayoutCompat) rootView;

      // The root cast just above happens before this check, so a root of another type throws
      // ClassCastException even when this child exists.
      id = R.id.txtAgreementDesc;
      AppCompatTextView txtAgreementDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtAgreementDesc == null) {
        break missingId;
      }

      return new LayoutPrivacyAgreementBinding((LinearLayoutCompat) rootView, imgPrivacy,
          layoutPrivacyAgreement, txtAgreementDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, when txtAgreementDesc is missing, id holds R.id.txtAgreementDesc, so the
    // message ends with its full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
