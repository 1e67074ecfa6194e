/*
 * Holds typed references to the views of the activity_teenager layout. inflate builds that layout
 * and passes its root to bind, and bind also accepts a hierarchy built elsewhere. bind looks up
 * eleven child views by id in a fixed order and throws with the resource name of the first one it
 * cannot find. If all are found, it hands them and the root to the private constructor, and every
 * field stays fixed from then on.
 */
package com.cyvoro.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvoro.common.widget.SwitchButton;
import com.cyvoro.common.widget.text.AutoSizeTextView;
import com.noober.background.view.BLButton;
import com.noober.background.view.BLImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTeenagerBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the given root to that class; exposed only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final BLImageView imgPrivacy;

  @NonNull
  public final LinearLayoutCompat layoutPrivacyAgreement;

  @NonNull
  public final SwitchButton switchTime;

  @NonNull
  public final BLButton teenagerBtn;

  @NonNull
  public final RecyclerView teenagerRv;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AutoSizeTextView txtAgreementDesc;

  @NonNull
  public final TextView txtTimeControl;

  @NonNull
  public final TextView txtTimeControlHint;

  /**
   * Private, so instances come only from bind, after each argument has been checked as non-null.
   */
  private ActivityTeenagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatImageView imgBack,
      @NonNull BLImageView imgPrivacy, @NonNull LinearLayoutCompat layoutPrivacyAgreement,
      @NonNull SwitchButton switchTime, @NonNull BLButton teenagerBtn,
      @NonNull RecyclerView teenagerRv, @NonNull AppCompatTextView textView,
      @NonNull AutoSizeTextView txtAgreementDesc, @NonNull TextView txtTimeControl,
      @NonNull TextView txtTimeControlHint) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imgBack = imgBack;
    this.imgPrivacy = imgPrivacy;
    this.layoutPrivacyAgreement = layoutPrivacyAgreement;
    this.switchTime = switchTime;
    this.teenagerBtn = teenagerBtn;
    this.teenagerRv = teenagerRv;
    this.textView = textView;
    this.txtAgreementDesc = txtAgreementDesc;
    this.txtTimeControl = txtTimeControl;
    this.txtTimeControlHint = txtTimeControlHint;
  }

  /**
   * Returns the root that bind received, not a new inflation, so repeated calls give the same
   * view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is
   * attached nowhere.
   */
  @NonNull
  public static ActivityTeenagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater so that parent only supplies layout parameters, then adds the
   * root by hand when asked. Parent must be non-null whenever attachToParent is true, since
   * addView is called on it. bind runs on the fresh root, so a layout lacking a required id fails
   * here as well.
   */
  @NonNull
  public static ActivityTeenagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_teenager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeenagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the view that was not
    // found. For example, if img_back is absent, imageView has already succeeded and id still
    // holds R.id.img_back when control leaves the block.
    missingId: {
      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgPrivacy;
      BLImageView imgPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (imgPrivacy == null) {
        break missingId;
      }

      id = R.id.layoutPrivacyAgreement;
      LinearLayoutCompat layoutPrivacyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivacyAgreement == null) {
        break missingId;
      }

      id = R.id.switch_time;
      SwitchButton switchTime = ViewBindings.findChildViewById(rootView, id);
      if (switchTime == null) {
        break missingId;
      }

      id = R.id.teenager_btn;
      BLButton teenagerBtn = ViewBindings.findChildViewById(rootView, id);
      if (teenagerBtn == null) {
        break missingId;
      }

      id = R.id.teenager_rv;
      RecyclerView teenagerRv = ViewBindings.findChildViewById(rootView, id);
      if (teenagerRv == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.txtAgreementDesc;
      AutoSizeTextView txtAgreementDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtAgreementDesc == null) {
        break missingId;
      }

      id = R.id.txt_time_control;
      TextView txtTimeControl = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeControl == null) {
        break missingId;
      }

      id = R.id.txt_time_control_hint;
      TextView txtTimeControlHint = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeControlHint == null) {
        break missingId;
      }

      // Needs the root to be a ConstraintLayout; any other view class raises ClassCastException
      // here, after all eleven lookups have succeeded.
      return new ActivityTeenagerBinding((ConstraintLayout) rootView, imageView, imgBack,
          imgPrivacy, layoutPrivacyAgreement, switchTime, teenagerBtn, teenagerRv, textView,
          txtAgreementDesc, txtTimeControl, txtTimeControlHint);
    }
    // Reached only through a break. Turns the numeric id into its full resource name, ending in
    // id/img_back in the example above, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
