/*
 * Binds the views of the activity_batch_ota_device_layout resource to typed final fields, so
 * callers reach them without looking them up again. Both inflate methods end in bind, and bind is
 * also the entry point for a root that was inflated elsewhere. bind resolves all twelve children
 * by id before it runs the private constructor, so a binding only exists once every child has been
 * found. getRoot returns the LinearLayoutCompat that contains those children.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvoro.miaocard.R;

public final class ActivityBatchOtaDeviceLayoutBinding implements ViewBinding {
  /**
   * Private, and handed out through getRoot, which returns it typed as LinearLayoutCompat rather
   * than plain View.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnStart;

  /**
   * A ConstraintLayout Group: changing its visibility applies the same visibility to each view it
   * references, so one call shows or hides a whole set.
   */
  @NonNull
  public final Group groupOtaStart;

  @NonNull
  public final Group groupSearchDevice;

  @NonNull
  public final Group groupUpdateCount;

  @NonNull
  public final ConstraintLayout layoutContent;

  /**
   * A Lottie animation view, driven by the caller; the binding only holds the reference.
   */
  @NonNull
  public final LottieAnimationView stateLoadingProgress;

  /**
   * Holds the nested binding for the included title bar, not the raw View found under title_bar.
   */
  @NonNull
  public final TitleBarLayoutBinding titleBar;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtFailCount;

  @NonNull
  public final TextView txtOtaHint;

  @NonNull
  public final TextView txtSuccessCount;

  @NonNull
  public final TextView txtVersion;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. The arguments
   * follow the same order as the fields.
   */
  private ActivityBatchOtaDeviceLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnStart, @NonNull Group groupOtaStart,
      @NonNull Group groupSearchDevice, @NonNull Group groupUpdateCount,
      @NonNull ConstraintLayout layoutContent, @NonNull LottieAnimationView stateLoadingProgress,
      @NonNull TitleBarLayoutBinding titleBar, @NonNull TextView txtDesc,
      @NonNull TextView txtFailCount, @NonNull TextView txtOtaHint,
      @NonNull TextView txtSuccessCount, @NonNull TextView txtVersion) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.groupOtaStart = groupOtaStart;
    this.groupSearchDevice = groupSearchDevice;
    this.groupUpdateCount = groupUpdateCount;
    this.layoutContent = layoutContent;
    this.stateLoadingProgress = stateLoadingProgress;
    this.titleBar = titleBar;
    this.txtDesc = txtDesc;
    this.txtFailCount = txtFailCount;
    this.txtOtaHint = txtOtaHint;
    this.txtSuccessCount = txtSuccessCount;
    this.txtVersion = txtVersion;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBatchOtaDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root receives no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBatchOtaDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false even when attaching. The call therefore returns the layout's own root
    // instead of the parent, while a non-null parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.activity_batch_ota_device_layout, parent, false);
    // Attaching needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBatchOtaDeviceLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by resource name.
    int id;
    // A break out of this labeled block skips the return and drops to the throw, with id still
    // naming the failed lookup. For example, if txt_desc is absent, the lookups stop before
    // txt_fail_count and the message names txt_desc.
    missingId: {
      id = R.id.btn_start;
      // findChildViewById searches below rootView, not rootView itself, and returns null instead
      // of throwing when no view matches.
      AppCompatButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.group_ota_start;
      Group groupOtaStart = ViewBindings.findChildViewById(rootView, id);
      if (groupOtaStart == null) {
        break missingId;
      }

      id = R.id.group_search_device;
      Group groupSearchDevice = ViewBindings.findChildViewById(rootView, id);
      if (groupSearchDevice == null) {
        break missingId;
      }

      id = R.id.group_update_count;
      Group groupUpdateCount = ViewBindings.findChildViewById(rootView, id);
      if (groupUpdateCount == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.state_loading_progress;
      LottieAnimationView stateLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (stateLoadingProgress == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // The title bar is an included layout, so it is fetched as a plain View and wrapped by
      // TitleBarLayoutBinding.bind.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_titleBar = TitleBarLayoutBinding.bind(titleBar);

      id = R.id.txt_desc;
      TextView txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txt_fail_count;
      TextView txtFailCount = ViewBindings.findChildViewById(rootView, id);
      if (txtFailCount == null) {
        break missingId;
      }

      id = R.id.txt_ota_hint;
      TextView txtOtaHint = ViewBindings.findChildViewById(rootView, id);
      if (txtOtaHint == null) {
        break missingId;
      }

      id = R.id.txt_success_count;
      TextView txtSuccessCount = ViewBindings.findChildViewById(rootView, id);
      if (txtSuccessCount == null) {
        break missingId;
      }

      id = R.id.txt_version;
      TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayoutCompat; a root of any other type raises
      // ClassCastException here.
      return new ActivityBatchOtaDeviceLayoutBinding((LinearLayoutCompat) rootView, btnStart,
          groupOtaStart, groupSearchDevice, groupUpdateCount, layoutContent, stateLoadingProgress,
          binding_titleBar, txtDesc, txtFailCount, txtOtaHint, txtSuccessCount, txtVersion);
    }
    // getResourceName yields the full package:type/entry name, so the message names the id instead
    // of showing its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
