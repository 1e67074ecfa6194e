/*
 * Binds item_log_layout, whose whole tree is a single TextView. The root and txtLog are the same
 * object, so bind needs no id lookups and reports no missing views.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvoro.miaocard.R;

import java.util.Objects;

public final class ItemLogLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView txtLog;

  private ItemLogLayoutBinding(@NonNull final TextView rootView, @NonNull final TextView txtLog) {
    this.rootView = rootView;
    this.txtLog = txtLog;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogLayoutBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToParent true requires a non-null parent, because parent.addView is called on it after
    // inflation. With false, parent only supplies layout params.
    final View root = inflater.inflate(R.layout.item_log_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogLayoutBinding bind(@NonNull final View rootView) {
    // requireNonNull rejects a null root with a NullPointerException labelled rootView. The cast
    // below then throws ClassCastException for any root that is not a TextView.
    Objects.requireNonNull(rootView, "rootView");

    TextView txtLog = (TextView) rootView;

    return new ItemLogLayoutBinding((TextView) rootView, txtLog);
  }
}
