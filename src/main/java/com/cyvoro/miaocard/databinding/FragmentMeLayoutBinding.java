/*
 * Binds the layout R.layout.fragment_me_layout to typed view references. The inflate methods build
 * the view tree and pass its root to bind. bind finds twenty-two descendants by id in a fixed
 * order and hands them, with the root cast to ConstraintLayout, to the private constructor. If any
 * lookup fails, bind throws instead of returning a partly filled object, so every public field of
 * a returned binding refers to a view of this tree. Nothing is cached between calls, and each bind
 * builds a new instance.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvoro.common.widget.layout.UIImageView;
import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;
import com.noober.background.view.BLTextView;

public final class FragmentMeLayoutBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the same object bind received, not a copy or
   * wrapper.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and assigned once in the constructor, so it keeps pointing at
   * the view found at bind time even if that view is later removed from the tree.
   */
  @NonNull
  public final AppCompatImageView imgMiaobiLogo;

  @NonNull
  public final AppCompatImageView imgTopBg;

  @NonNull
  public final UIImageView imgUserAvatar;

  @NonNull
  public final AppCompatImageView imgVip;

  @NonNull
  public final AppCompatImageView imgZxhxLogo;

  @NonNull
  public final UILinearLayout layoutAbout;

  @NonNull
  public final UILinearLayout layoutBindZxhx;

  @NonNull
  public final UILinearLayout layoutCardPackTool;

  @NonNull
  public final UILinearLayout layoutClassTask;

  @NonNull
  public final UILinearLayout layoutComplaintsSuggestions;

  /**
   * Declared as LinearLayoutCompat rather than UILinearLayout like its neighbours; the XML element
   * must be of this class or a subclass, since bind assigns the lookup result to this type.
   */
  @NonNull
  public final LinearLayoutCompat layoutItem;

  @NonNull
  public final UILinearLayout layoutMyTask;

  @NonNull
  public final UILinearLayout layoutNotification;

  @NonNull
  public final UILinearLayout layoutPrivacySetting;

  @NonNull
  public final UILinearLayout layoutPwdUpdate;

  @NonNull
  public final UILinearLayout layoutTeenMode;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView txtBindState;

  /**
   * Typed as BLTextView, not plain TextView, so callers get that class's own API without a cast.
   */
  @NonNull
  public final BLTextView txtMyTaskMsg;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtUserName;

  /**
   * Private, so bind is the only way to create an instance. Several neighbouring parameters share
   * a type, so swapping two arguments at bind's call would still compile but wire the wrong views;
   * keep the order here and there in step.
   */
  private FragmentMeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgMiaobiLogo, @NonNull AppCompatImageView imgTopBg,
      @NonNull UIImageView imgUserAvatar, @NonNull AppCompatImageView imgVip,
      @NonNull AppCompatImageView imgZxhxLogo, @NonNull UILinearLayout layoutAbout,
      @NonNull UILinearLayout layoutBindZxhx, @NonNull UILinearLayout layoutCardPackTool,
      @NonNull UILinearLayout layoutClassTask, @NonNull UILinearLayout layoutComplaintsSuggestions,
      @NonNull LinearLayoutCompat layoutItem, @NonNull UILinearLayout layoutMyTask,
      @NonNull UILinearLayout layoutNotification, @NonNull UILinearLayout layoutPrivacySetting,
      @NonNull UILinearLayout layoutPwdUpdate, @NonNull UILinearLayout layoutTeenMode,
      @NonNull LottieAnimationView loadingView, @NonNull NestedScrollView scrollView,
      @NonNull TextView txtBindState, @NonNull BLTextView txtMyTaskMsg, @NonNull TextView txtTitle,
      @NonNull TextView txtUserName) {
    this.rootView = rootView;
    this.imgMiaobiLogo = imgMiaobiLogo;
    this.imgTopBg = imgTopBg;
    this.imgUserAvatar = imgUserAvatar;
    this.imgVip = imgVip;
    this.imgZxhxLogo = imgZxhxLogo;
    this.layoutAbout = layoutAbout;
    this.layoutBindZxhx = layoutBindZxhx;
    this.layoutCardPackTool = layoutCardPackTool;
    this.layoutClassTask = layoutClassTask;
    this.layoutComplaintsSuggestions = layoutComplaintsSuggestions;
    this.layoutItem = layoutItem;
    this.layoutMyTask = layoutMyTask;
    this.layoutNotification = layoutNotification;
    this.layoutPrivacySetting = layoutPrivacySetting;
    this.layoutPwdUpdate = layoutPwdUpdate;
    this.layoutTeenMode = layoutTeenMode;
    this.loadingView = loadingView;
    this.scrollView = scrollView;
    this.txtBindState = txtBindState;
    this.txtMyTaskMsg = txtMyTaskMsg;
    this.txtTitle = txtTitle;
    this.txtUserName = txtUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has nothing to build layout params from and the root's own
    // layout_width and layout_height are not applied; prefer the three-argument form when the
    // container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only so the root gets layout params that suit it; attaching
    // is always left to the next step, so the inflater returns the layout root itself rather than
    // parent.
    View root = inflater.inflate(R.layout.fragment_me_layout, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, on the layout root, so the binding's fields are the views
    // now shown inside parent.
    return bind(root);
  }

  /**
   * Accepts any view inflated from this layout. The root must itself be a ConstraintLayout or the
   * cast at the end throws ClassCastException; ids are searched only below the root, never on the
   * root itself.
   */
  @NonNull
  public static FragmentMeLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its resource name.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed; for
      // example, if img_miaobi_logo is found but img_top_bg is not, the message names img_top_bg
      // and no later id is tried.
      id = R.id.img_miaobi_logo;
      // findChildViewById returns null when no descendant has the id; its result is cast to the
      // declared type, so a view of an unrelated class throws ClassCastException here instead of
      // reaching the null check.
      AppCompatImageView imgMiaobiLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgMiaobiLogo == null) {
        break missingId;
      }

      id = R.id.img_top_bg;
      AppCompatImageView imgTopBg = ViewBindings.findChildViewById(rootView, id);
      if (imgTopBg == null) {
        break missingId;
      }

      id = R.id.img_user_avatar;
      UIImageView imgUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgUserAvatar == null) {
        break missingId;
      }

      id = R.id.img_vip;
      AppCompatImageView imgVip = ViewBindings.findChildViewById(rootView, id);
      if (imgVip == null) {
        break missingId;
      }

      id = R.id.img_zxhx_logo;
      AppCompatImageView imgZxhxLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgZxhxLogo == null) {
        break missingId;
      }

      id = R.id.layout_about;
      UILinearLayout layoutAbout = ViewBindings.findChildViewById(rootView, id);
      if (layoutAbout == null) {
        break missingId;
      }

      id = R.id.layout_bind_zxhx;
      UILinearLayout layoutBindZxhx = ViewBindings.findChildViewById(rootView, id);
      if (layoutBindZxhx == null) {
        break missingId;
      }

      id = R.id.layout_card_pack_tool;
      UILinearLayout layoutCardPackTool = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackTool == null) {
        break missingId;
      }

      id = R.id.layout_class_task;
      UILinearLayout layoutClassTask = ViewBindings.findChildViewById(rootView, id);
      if (layoutClassTask == null) {
        break missingId;
      }

      id = R.id.layout_complaints_suggestions;
      UILinearLayout layoutComplaintsSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (layoutComplaintsSuggestions == null) {
        break missingId;
      }

      id = R.id.layout_item;
      LinearLayoutCompat layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.layout_my_task;
      UILinearLayout layoutMyTask = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyTask == null) {
        break missingId;
      }

      id = R.id.layout_notification;
      UILinearLayout layoutNotification = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotification == null) {
        break missingId;
      }

      id = R.id.layout_privacy_setting;
      UILinearLayout layoutPrivacySetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivacySetting == null) {
        break missingId;
      }

      id = R.id.layout_pwd_update;
      UILinearLayout layoutPwdUpdate = ViewBindings.findChildViewById(rootView, id);
      if (layoutPwdUpdate == null) {
        break missingId;
      }

      id = R.id.layout_teen_mode;
      UILinearLayout layoutTeenMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutTeenMode == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.txt_bind_state;
      TextView txtBindState = ViewBindings.findChildViewById(rootView, id);
      if (txtBindState == null) {
        break missingId;
      }

      id = R.id.txt_my_task_msg;
      BLTextView txtMyTaskMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtMyTaskMsg == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_user_name;
      TextView txtUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserName == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups returned non-null, so the constructor never
      // receives a null view.
      return new FragmentMeLayoutBinding((ConstraintLayout) rootView, imgMiaobiLogo, imgTopBg,
          imgUserAvatar, imgVip, imgZxhxLogo, layoutAbout, layoutBindZxhx, layoutCardPackTool,
          layoutClassTask, layoutComplaintsSuggestions, layoutItem, layoutMyTask, layoutNotification,
          layoutPrivacySetting, layoutPwdUpdate, layoutTeenMode, loadingView, scrollView,
          txtBindState, txtMyTaskMsg, txtTitle, txtUserName);
    }
    // The only way out of the block without returning is a break, so id is the failing lookup's
    // id; getResourceName gives its full name in package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, at bind time, surfaces a layout mismatch at once rather than as a null field
    // later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
