/*
 * Binds a layout built on a plain ConstraintLayout root, holding a button, a guideline, an image,
 * a linear container and a text view. Both inflate overloads build the view tree, and bind
 * resolves each child by id before casting the root and constructing the binding. The guideline is
 * required like the visible children: an absent guideline makes bind throw just as a missing
 * button would. Every public field is therefore non-null on any instance that bind returns.
 */
package com.cyvoro.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.noober.background.view.BLButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogUseTimeControlLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BLButton btnLearn;

  /**
   * A Guideline is a View, so findChildViewById finds it like any other child; bind fails if the
   * layout lacks one with this id.
   */
  @NonNull
  public final Guideline guidelineCY;

  @NonNull
  public final AppCompatImageView imgControlTime;

  /**
   * Exposed as a container, so callers can change its children or visibility as a group.
   */
  @NonNull
  public final LinearLayoutCompat layoutControlTime;

  @NonNull
  public final TextView txtTime;

  private DialogUseTimeControlLayoutBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull BLButton btnLearn,
                                            @NonNull Guideline guidelineCY,
                                            @NonNull AppCompatImageView imgControlTime,
                                            @NonNull LinearLayoutCompat layoutControlTime,
                                            @NonNull TextView txtTime) {
    this.rootView = rootView;
    this.btnLearn = btnLearn;
    this.guidelineCY = guidelineCY;
    this.imgControlTime = imgControlTime;
    this.layoutControlTime = layoutControlTime;
    this.txtTime = txtTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root, the view a dialog or parent must show.
    return rootView;
  }

  @NonNull
  public static DialogUseTimeControlLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are left for the caller to set when
    // adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUseTimeControlLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent's type shapes the root's layout params here, but the root is attached only by the
    // next step.
    View root = inflater.inflate(R.layout.dialog_use_time_control_layout, parent, false);
    if (attachToParent) {
      // Callers passing true must supply a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUseTimeControlLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookup order is btn_learn, guideline_c_y, img_control_time, layout_control_time, txt_time;
      // only the first absent id is reported.
      id = R.id.btn_learn;
      BLButton btnLearn = ViewBindings.findChildViewById(rootView, id);
      if (btnLearn == null) {
        break missingId;
      }

      id = R.id.guideline_c_y;
      Guideline guidelineCY = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCY == null) {
        break missingId;
      }

      id = R.id.img_control_time;
      AppCompatImageView imgControlTime = ViewBindings.findChildViewById(rootView, id);
      if (imgControlTime == null) {
        break missingId;
      }

      id = R.id.layout_control_time;
      LinearLayoutCompat layoutControlTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutControlTime == null) {
        break missingId;
      }

      id = R.id.txt_time;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a ConstraintLayout, after all
      // five children were found.
      return new DialogUseTimeControlLayoutBinding((ConstraintLayout) rootView, btnLearn,
          guidelineCY, imgControlTime, layoutControlTime, txtTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, when txt_time is absent, id holds R.id.txt_time at the break, so the message
    // ends with its full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
