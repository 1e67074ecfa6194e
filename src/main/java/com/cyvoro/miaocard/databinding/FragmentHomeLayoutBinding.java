/*
 * Holds typed references to the views of the fragment_home_layout resource, so callers reach them
 * through fields instead of looking each one up by id. A caller either inflates the layout through
 * one of the two inflate overloads, which pass the new root on to bind, or hands an already
 * inflated root straight to bind. bind looks up every required child by id in a fixed order and
 * throws on the first one it cannot find. When all are found, it passes them to the private
 * constructor, which stores them in final fields, and getRoot later returns the SmartRefreshLayout
 * at the top of the tree.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cyvoro.common.widget.alpha.UIAlphaImageView;
import com.cyvoro.common.widget.alpha.UIAlphaTextView;
import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.cyvoro.common.widget.layout.UIImageView;
import com.cyvoro.miaocard.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.noober.background.view.BLTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Instances come only from bind, since the constructor is private. Every public field is final and
 * annotated non-null, and bind enforces that by refusing to build an instance while any lookup
 * returned null.
 */
public final class FragmentHomeLayoutBinding implements ViewBinding {
  /**
   * The top of the inflated tree, typed as SmartRefreshLayout. bind obtains it by casting the View
   * it receives, so a layout whose root is another type fails there with a ClassCastException
   * rather than the missing-view error.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final View bottomTopBg;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final UIImageView imgAvatarUser;

  @NonNull
  public final AppCompatImageView imgChart;

  @NonNull
  public final UIAlphaImageView imgLearnTask;

  @NonNull
  public final UIImageView imgMyBookshelf;

  @NonNull
  public final UIImageView imgMyListening;

  @NonNull
  public final UIAlphaImageView imgScan;

  @NonNull
  public final AppCompatImageView imgTeenagerMode;

  @NonNull
  public final AppCompatImageView imgTodayLearned;

  @NonNull
  public final AppCompatImageView imgTodayRemembered;

  @NonNull
  public final AppCompatImageView imgTodayToRemember;

  @NonNull
  public final UIConstraintLayout layoutDeviceState;

  @NonNull
  public final UIConstraintLayout layoutLearnInfo;

  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * This is the same object as rootView, because bind assigns the cast root to it instead of
   * searching for a child. Callers can therefore reach the refresh layout through this public
   * field as well as through getRoot.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final BLTextView txtConnectState;

  @NonNull
  public final UIAlphaTextView txtDeviceName;

  @NonNull
  public final BLTextView txtMyTaskMsg;

  @NonNull
  public final TextView txtTitleTodayLearned;

  @NonNull
  public final TextView txtTitleTodayRemembered;

  @NonNull
  public final TextView txtTitleTodayToRemember;

  @NonNull
  public final TextView txtTodayLearnedTime;

  @NonNull
  public final TextView txtTodayLearnedTimeUnit;

  @NonNull
  public final TextView txtTodayRememberedCount;

  @NonNull
  public final TextView txtTodayToRememberCount;

  @NonNull
  public final View viewMid;

  @NonNull
  public final ViewPager2 viewPage;

  @NonNull
  public final AppCompatImageView viewUnRead;

  /**
   * Only assigns each argument to the field of the same name. The parameters arrive in the same
   * order bind passes them, so keep the two lists in step when a view is added or removed.
   */
  private FragmentHomeLayoutBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull View bottomTopBg, @NonNull FloatingActionButton fabAdd,
      @NonNull AppCompatImageView imgArrow, @NonNull UIImageView imgAvatarUser,
      @NonNull AppCompatImageView imgChart, @NonNull UIAlphaImageView imgLearnTask,
      @NonNull UIImageView imgMyBookshelf, @NonNull UIImageView imgMyListening,
      @NonNull UIAlphaImageView imgScan, @NonNull AppCompatImageView imgTeenagerMode,
      @NonNull AppCompatImageView imgTodayLearned, @NonNull AppCompatImageView imgTodayRemembered,
      @NonNull AppCompatImageView imgTodayToRemember,
      @NonNull UIConstraintLayout layoutDeviceState, @NonNull UIConstraintLayout layoutLearnInfo,
      @NonNull ConstraintLayout layoutTop, @NonNull MagicIndicator magicIndicator,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull BLTextView txtConnectState,
      @NonNull UIAlphaTextView txtDeviceName, @NonNull BLTextView txtMyTaskMsg,
      @NonNull TextView txtTitleTodayLearned, @NonNull TextView txtTitleTodayRemembered,
      @NonNull TextView txtTitleTodayToRemember, @NonNull TextView txtTodayLearnedTime,
      @NonNull TextView txtTodayLearnedTimeUnit, @NonNull TextView txtTodayRememberedCount,
      @NonNull TextView txtTodayToRememberCount, @NonNull View viewMid,
      @NonNull ViewPager2 viewPage, @NonNull AppCompatImageView viewUnRead) {
    this.rootView = rootView;
    this.bottomTopBg = bottomTopBg;
    this.fabAdd = fabAdd;
    this.imgArrow = imgArrow;
    this.imgAvatarUser = imgAvatarUser;
    this.imgChart = imgChart;
    this.imgLearnTask = imgLearnTask;
    this.imgMyBookshelf = imgMyBookshelf;
    this.imgMyListening = imgMyListening;
    this.imgScan = imgScan;
    this.imgTeenagerMode = imgTeenagerMode;
    this.imgTodayLearned = imgTodayLearned;
    this.imgTodayRemembered = imgTodayRemembered;
    this.imgTodayToRemember = imgTodayToRemember;
    this.layoutDeviceState = layoutDeviceState;
    this.layoutLearnInfo = layoutLearnInfo;
    this.layoutTop = layoutTop;
    this.magicIndicator = magicIndicator;
    this.smartRefreshLayout = smartRefreshLayout;
    this.txtConnectState = txtConnectState;
    this.txtDeviceName = txtDeviceName;
    this.txtMyTaskMsg = txtMyTaskMsg;
    this.txtTitleTodayLearned = txtTitleTodayLearned;
    this.txtTitleTodayRemembered = txtTitleTodayRemembered;
    this.txtTitleTodayToRemember = txtTitleTodayToRemember;
    this.txtTodayLearnedTime = txtTodayLearnedTime;
    this.txtTodayLearnedTimeUnit = txtTodayLearnedTimeUnit;
    this.txtTodayRememberedCount = txtTodayRememberedCount;
    this.txtTodayToRememberCount = txtTodayToRememberCount;
    this.viewMid = viewMid;
    this.viewPage = viewPage;
    this.viewUnRead = viewUnRead;
  }

  /**
   * Returns the stored root with its concrete SmartRefreshLayout type, narrowing the View return
   * type of the ViewBinding interface so callers need no cast.
   */
  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The new tree gets no layout params from a container,
   * and the caller must add getRoot to a view hierarchy itself.
   */
  @NonNull
  public static FragmentHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally attaches it, then binds. A non-null parent lets the inflater
   * build layout params for the root. When attachToParent is true, parent must be non-null,
   * because it is dereferenced directly to call addView.
   */
  @NonNull
  public static FragmentHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root instead of the parent. bind
    // needs that root to find the children and to cast it to SmartRefreshLayout. Attaching, if
    // requested, is done separately below.
    View root = inflater.inflate(R.layout.fragment_home_layout, parent, false);
    // The tree is already complete at this point, so adding it to the parent before bind does not
    // change which views bind finds.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing required view makes bind throw here. If the root was attached above, it stays in
    // the parent when that happens.
    return bind(root);
  }

  /**
   * Accepts either a freshly inflated root or one inflated elsewhere. Each lookup searches the
   * descendants of rootView for one id and yields null when nothing matches. The result is also
   * cast to the declared field type, so a view with the right id but the wrong class fails with a
   * ClassCastException.
   */
  @NonNull
  public static FragmentHomeLayoutBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    // The labeled block lets each failed lookup jump straight past the constructor call to the
    // error code below. At that point id still holds the resource id of the view that was not
    // found. For example, if the third lookup fails, the block exits with id equal to
    // R.id.img_arrow, and no later views are searched.
    missingId: {
      id = R.id.bottom_top_bg;
      View bottomTopBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomTopBg == null) {
        break missingId;
      }

      id = R.id.fab_add;
      FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      AppCompatImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.img_avatar_user;
      UIImageView imgAvatarUser = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatarUser == null) {
        break missingId;
      }

      id = R.id.img_chart;
      AppCompatImageView imgChart = ViewBindings.findChildViewById(rootView, id);
      if (imgChart == null) {
        break missingId;
      }

      id = R.id.img_learn_task;
      UIAlphaImageView imgLearnTask = ViewBindings.findChildViewById(rootView, id);
      if (imgLearnTask == null) {
        break missingId;
      }

      id = R.id.img_my_bookshelf;
      UIImageView imgMyBookshelf = ViewBindings.findChildViewById(rootView, id);
      if (imgMyBookshelf == null) {
        break missingId;
      }

      id = R.id.img_my_listening;
      UIImageView imgMyListening = ViewBindings.findChildViewById(rootView, id);
      if (imgMyListening == null) {
        break missingId;
      }

      id = R.id.img_scan;
      UIAlphaImageView imgScan = ViewBindings.findChildViewById(rootView, id);
      if (imgScan == null) {
        break missingId;
      }

      id = R.id.img_teenager_mode;
      AppCompatImageView imgTeenagerMode = ViewBindings.findChildViewById(rootView, id);
      if (imgTeenagerMode == null) {
        break missingId;
      }

      id = R.id.img_today_learned;
      AppCompatImageView imgTodayLearned = ViewBindings.findChildViewById(rootView, id);
      if (imgTodayLearned == null) {
        break missingId;
      }

      id = R.id.img_today_remembered;
      AppCompatImageView imgTodayRemembered = ViewBindings.findChildViewById(rootView, id);
      if (imgTodayRemembered == null) {
        break missingId;
      }

      id = R.id.img_today_to_remember;
      AppCompatImageView imgTodayToRemember = ViewBindings.findChildViewById(rootView, id);
      if (imgTodayToRemember == null) {
        break missingId;
      }

      id = R.id.layout_device_state;
      UIConstraintLayout layoutDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceState == null) {
        break missingId;
      }

      id = R.id.layout_learn_info;
      UIConstraintLayout layoutLearnInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutLearnInfo == null) {
        break missingId;
      }

      id = R.id.layout_top;
      ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      // No lookup is made here, because the field refers to the root itself. This cast happens
      // after the magicIndicator lookup, so a wrongly typed root is reported only when every
      // earlier view was found.
      SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.txt_connect_state;
      BLTextView txtConnectState = ViewBindings.findChildViewById(rootView, id);
      if (txtConnectState == null) {
        break missingId;
      }

      id = R.id.txt_device_name;
      UIAlphaTextView txtDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceName == null) {
        break missingId;
      }

      id = R.id.txt_my_task_msg;
      BLTextView txtMyTaskMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtMyTaskMsg == null) {
        break missingId;
      }

      id = R.id.txt_title_today_learned;
      TextView txtTitleTodayLearned = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleTodayLearned == null) {
        break missingId;
      }

      id = R.id.txt_title_today_remembered;
      TextView txtTitleTodayRemembered = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleTodayRemembered == null) {
        break missingId;
      }

      id = R.id.txt_title_today_to_remember;
      TextView txtTitleTodayToRemember = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleTodayToRemember == null) {
        break missingId;
      }

      id = R.id.txt_today_learned_time;
      TextView txtTodayLearnedTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTodayLearnedTime == null) {
        break missingId;
      }

      id = R.id.txt_today_learned_time_unit;
      TextView txtTodayLearnedTimeUnit = ViewBindings.findChildViewById(rootView, id);
      if (txtTodayLearnedTimeUnit == null) {
        break missingId;
      }

      id = R.id.txt_today_remembered_count;
      TextView txtTodayRememberedCount = ViewBindings.findChildViewById(rootView, id);
      if (txtTodayRememberedCount == null) {
        break missingId;
      }

      id = R.id.txt_today_to_remember_count;
      TextView txtTodayToRememberCount = ViewBindings.findChildViewById(rootView, id);
      if (txtTodayToRememberCount == null) {
        break missingId;
      }

      id = R.id.view_mid;
      View viewMid = ViewBindings.findChildViewById(rootView, id);
      if (viewMid == null) {
        break missingId;
      }

      id = R.id.viewPage;
      ViewPager2 viewPage = ViewBindings.findChildViewById(rootView, id);
      if (viewPage == null) {
        break missingId;
      }

      id = R.id.view_un_read;
      AppCompatImageView viewUnRead = ViewBindings.findChildViewById(rootView, id);
      if (viewUnRead == null) {
        break missingId;
      }

      // This is reached only when all lookups succeed, so every argument is non-null. The root is
      // cast again for the rootView parameter, which yields the same reference as
      // smartRefreshLayout.
      return new FragmentHomeLayoutBinding((SmartRefreshLayout) rootView, bottomTopBg, fabAdd,
          imgArrow, imgAvatarUser, imgChart, imgLearnTask, imgMyBookshelf, imgMyListening, imgScan,
          imgTeenagerMode, imgTodayLearned, imgTodayRemembered, imgTodayToRemember,
          layoutDeviceState, layoutLearnInfo, layoutTop, magicIndicator, smartRefreshLayout,
          txtConnectState, txtDeviceName, txtMyTaskMsg, txtTitleTodayLearned,
          txtTitleTodayRemembered, txtTitleTodayToRemember, txtTodayLearnedTime,
          txtTodayLearnedTimeUnit, txtTodayRememberedCount, txtTodayToRememberCount, viewMid,
          viewPage, viewUnRead);
    }
    // This converts the numeric id back to its resource name so the message identifies the view in
    // readable form. For example, a missing view_mid yields a name ending in id/view_mid rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with NullPointerException keeps the missing view from surfacing later as a null
    // field dereference. Because the loop stops at the first missing id, only that view appears in
    // the message, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
