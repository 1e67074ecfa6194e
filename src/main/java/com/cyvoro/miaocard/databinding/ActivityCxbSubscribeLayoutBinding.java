/*
 * Gives typed access to the views of the activity_cxb_subscribe_layout layout. Both inflate
 * overloads inflate the layout and pass its root to bind. bind looks up 22 required child views in
 * a fixed order and wraps the included title bar in its own TitleBarLayoutBinding. It then hands
 * the results to the private constructor. If any lookup fails, bind throws instead of returning a
 * partial binding, so each public field of a returned instance is non-null and set once.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;
import com.noober.background.view.BLTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityCxbSubscribeLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated layout, typed as LinearLayoutCompat because bind casts its argument to
   * that type; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnSubscribe;

  @NonNull
  public final AppCompatButton btnSubscribeCancel;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final UILinearLayout layoutCard;

  @NonNull
  public final FrameLayout layoutCardList;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final UIConstraintLayout layoutSubscribe;

  /**
   * A nested binding, not a plain View: bind finds the include's root by R.id.layout_title and
   * passes it to TitleBarLayoutBinding.bind, so the title bar's inner views are reached through
   * this object.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final RecyclerView rvCard;

  @NonNull
  public final TextView txtCardPackName;

  /**
   * The four txtCount fields, like the three txtPeriod fields below, are separate lookups by their
   * own ids, so removing any one of them from the layout makes bind throw.
   */
  @NonNull
  public final BLTextView txtCount0;

  @NonNull
  public final BLTextView txtCount1;

  @NonNull
  public final BLTextView txtCount2;

  @NonNull
  public final BLTextView txtCount3;

  @NonNull
  public final TextView txtDirName;

  @NonNull
  public final TextView txtEnglishRange;

  @NonNull
  public final BLTextView txtPeriodDay;

  @NonNull
  public final BLTextView txtPeriodMonth;

  @NonNull
  public final BLTextView txtPeriodWeek;

  @NonNull
  public final TextView txtPreviewEffect;

  @NonNull
  public final TextView txtUpdatePeriod;

  @NonNull
  public final View viewDottedLine;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded; it stores the
   * references without checking them again.
   */
  private ActivityCxbSubscribeLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnSubscribe, @NonNull AppCompatButton btnSubscribeCancel,
      @NonNull AppCompatImageView imgArrow, @NonNull UILinearLayout layoutCard,
      @NonNull FrameLayout layoutCardList, @NonNull ConstraintLayout layoutContent,
      @NonNull UIConstraintLayout layoutSubscribe, @NonNull TitleBarLayoutBinding layoutTitle,
      @NonNull RecyclerView rvCard, @NonNull TextView txtCardPackName,
      @NonNull BLTextView txtCount0, @NonNull BLTextView txtCount1, @NonNull BLTextView txtCount2,
      @NonNull BLTextView txtCount3, @NonNull TextView txtDirName,
      @NonNull TextView txtEnglishRange, @NonNull BLTextView txtPeriodDay,
      @NonNull BLTextView txtPeriodMonth, @NonNull BLTextView txtPeriodWeek,
      @NonNull TextView txtPreviewEffect, @NonNull TextView txtUpdatePeriod,
      @NonNull View viewDottedLine) {
    this.rootView = rootView;
    this.btnSubscribe = btnSubscribe;
    this.btnSubscribeCancel = btnSubscribeCancel;
    this.imgArrow = imgArrow;
    this.layoutCard = layoutCard;
    this.layoutCardList = layoutCardList;
    this.layoutContent = layoutContent;
    this.layoutSubscribe = layoutSubscribe;
    this.layoutTitle = layoutTitle;
    this.rvCard = rvCard;
    this.txtCardPackName = txtCardPackName;
    this.txtCount0 = txtCount0;
    this.txtCount1 = txtCount1;
    this.txtCount2 = txtCount2;
    this.txtCount3 = txtCount3;
    this.txtDirName = txtDirName;
    this.txtEnglishRange = txtEnglishRange;
    this.txtPeriodDay = txtPeriodDay;
    this.txtPeriodMonth = txtPeriodMonth;
    this.txtPeriodWeek = txtPeriodWeek;
    this.txtPreviewEffect = txtPreviewEffect;
    this.txtUpdatePeriod = txtUpdatePeriod;
    this.viewDottedLine = viewDottedLine;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayoutCompat, so callers can use its methods
   * without casting.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root receives no LayoutParams from a container and is not
   * attached anywhere; the caller has to place it, for example with setContentView.
   */
  @NonNull
  public static ActivityCxbSubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCxbSubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, so parent only
    // supplies LayoutParams and attaching happens by hand below; with attachToParent true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_cxb_subscribe_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search beneath rootView, so rootView must be the inflated root of this layout; it must
   * also be a LinearLayoutCompat, or the cast at construction fails after all lookups have passed.
   */
  @NonNull
  public static ActivityCxbSubscribeLayoutBinding bind(@NonNull View rootView) {
    // On a missing view the block is left early and id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btn_subscribe;
      AppCompatButton btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.btn_subscribe_cancel;
      AppCompatButton btnSubscribeCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribeCancel == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      AppCompatImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.layout_card;
      UILinearLayout layoutCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard == null) {
        break missingId;
      }

      id = R.id.layout_card_list;
      FrameLayout layoutCardList = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardList == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_subscribe;
      UIConstraintLayout layoutSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubscribe == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // Typed as View because only the nested binding made next exposes the title bar's typed
      // children.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Reached only after the null check, so the nested bind always receives a found view.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.rv_card;
      RecyclerView rvCard = ViewBindings.findChildViewById(rootView, id);
      if (rvCard == null) {
        break missingId;
      }

      id = R.id.txt_card_pack_name;
      TextView txtCardPackName = ViewBindings.findChildViewById(rootView, id);
      if (txtCardPackName == null) {
        break missingId;
      }

      id = R.id.txt_count_0;
      BLTextView txtCount0 = ViewBindings.findChildViewById(rootView, id);
      if (txtCount0 == null) {
        break missingId;
      }

      id = R.id.txt_count_1;
      BLTextView txtCount1 = ViewBindings.findChildViewById(rootView, id);
      if (txtCount1 == null) {
        break missingId;
      }

      id = R.id.txt_count_2;
      BLTextView txtCount2 = ViewBindings.findChildViewById(rootView, id);
      if (txtCount2 == null) {
        break missingId;
      }

      id = R.id.txt_count_3;
      BLTextView txtCount3 = ViewBindings.findChildViewById(rootView, id);
      if (txtCount3 == null) {
        break missingId;
      }

      id = R.id.txt_dir_name;
      TextView txtDirName = ViewBindings.findChildViewById(rootView, id);
      if (txtDirName == null) {
        break missingId;
      }

      id = R.id.txt_english_range;
      TextView txtEnglishRange = ViewBindings.findChildViewById(rootView, id);
      if (txtEnglishRange == null) {
        break missingId;
      }

      id = R.id.txt_period_day;
      BLTextView txtPeriodDay = ViewBindings.findChildViewById(rootView, id);
      if (txtPeriodDay == null) {
        break missingId;
      }

      id = R.id.txt_period_month;
      BLTextView txtPeriodMonth = ViewBindings.findChildViewById(rootView, id);
      if (txtPeriodMonth == null) {
        break missingId;
      }

      id = R.id.txt_period_week;
      BLTextView txtPeriodWeek = ViewBindings.findChildViewById(rootView, id);
      if (txtPeriodWeek == null) {
        break missingId;
      }

      id = R.id.txt_preview_effect;
      TextView txtPreviewEffect = ViewBindings.findChildViewById(rootView, id);
      if (txtPreviewEffect == null) {
        break missingId;
      }

      id = R.id.txt_update_period;
      TextView txtUpdatePeriod = ViewBindings.findChildViewById(rootView, id);
      if (txtUpdatePeriod == null) {
        break missingId;
      }

      id = R.id.view_dotted_line;
      View viewDottedLine = ViewBindings.findChildViewById(rootView, id);
      if (viewDottedLine == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, which is what lets the fields be
      // declared @NonNull.
      return new ActivityCxbSubscribeLayoutBinding((LinearLayoutCompat) rootView, btnSubscribe,
          btnSubscribeCancel, imgArrow, layoutCard, layoutCardList, layoutContent, layoutSubscribe,
          binding_layoutTitle, rvCard, txtCardPackName, txtCount0, txtCount1, txtCount2, txtCount3,
          txtDirName, txtEnglishRange, txtPeriodDay, txtPeriodMonth, txtPeriodWeek, txtPreviewEffect,
          txtUpdatePeriod, viewDottedLine);
    }
    // Example: if btn_subscribe and btn_subscribe_cancel are found but img_arrow is not, the block
    // exits with id equal to R.id.img_arrow, and getResourceName turns it into a
    // package:id/img_arrow style name, so the message names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only one id is reported per call, the first missing one in lookup order, even if several
    // views are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
