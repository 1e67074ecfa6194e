/*
 * Wraps an adapter_teenager_pwd_layout item whose whole layout is one BLView. inflate builds it
 * and passes it to bind. bind performs no id lookup; the root itself becomes pwdView.
 */
package com.cyvoro.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.noober.background.view.BLView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.R;

import androidx.viewbinding.ViewBinding;

public final class AdapterTeenagerPwdLayoutBinding implements ViewBinding {
  @NonNull
  private final BLView rootView;

  /**
   * The same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final BLView pwdView;

  private AdapterTeenagerPwdLayoutBinding(@NonNull BLView rootView, @NonNull BLView pwdView) {
    this.rootView = rootView;
    this.pwdView = pwdView;
  }

  @Override
  @NonNull
  public BLView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTeenagerPwdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTeenagerPwdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_teenager_pwd_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTeenagerPwdLayoutBinding bind(@NonNull View rootView) {
    // Checks for null explicitly and throws with the message rootView, rather than failing later
    // on a cast or a field access.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child is searched; the root is cast to BLView and used as the only view, so a root of
    // another class raises ClassCastException.
    BLView pwdView = (BLView) rootView;

    return new AdapterTeenagerPwdLayoutBinding((BLView) rootView, pwdView);
  }
}
