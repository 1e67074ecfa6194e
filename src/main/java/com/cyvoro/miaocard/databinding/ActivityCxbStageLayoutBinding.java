/*
 * Binds the views of the activity_cxb_stage_layout layout to typed final fields, so callers can
 * reach each view without repeated id lookups. An instance comes from inflate, which inflates the
 * layout and passes its root to bind, or from bind called directly on a view that is already
 * inflated. bind looks up every required child by id in a fixed order and wraps the nested title
 * bar in its own binding object. If any id cannot be found, it throws an exception that names the
 * first missing id. The finished object only holds references into the view tree that belongs to
 * the root.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;
import com.noober.background.view.BLFrameLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class ActivityCxbStageLayoutBinding implements ViewBinding {
  /**
   * The layout's root must be a LinearLayoutCompat, because bind casts the view it receives to
   * this type as its last step before construction.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnGenerateNow;

  @NonNull
  public final AppCompatEditText etCardPackName;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final UILinearLayout layoutCard;

  @NonNull
  public final FrameLayout layoutCardList;

  @NonNull
  public final BLFrameLayout layoutCardPackNameInput;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final UIConstraintLayout layoutSubscribe;

  @NonNull
  public final BLLinearLayout layoutTimeEnd;

  @NonNull
  public final BLLinearLayout layoutTimeStart;

  /**
   * Holds a nested binding object rather than a view, so the title bar's children are reached
   * through this field's own fields.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final RecyclerView rvCard;

  @NonNull
  public final HorizontalScrollView svCardPack;

  @NonNull
  public final TextView txtCardPackName;

  @NonNull
  public final TextView txtCardPackNameHint;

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
  public final TextView txtStartEndTime;

  @NonNull
  public final TextView txtTimeEnd;

  @NonNull
  public final TextView txtTimeSep;

  @NonNull
  public final TextView txtTimeStart;

  @NonNull
  public final TextView txtUpdatePeriod;

  @NonNull
  public final View viewDottedLine;

  private ActivityCxbStageLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnGenerateNow, @NonNull AppCompatEditText etCardPackName,
      @NonNull AppCompatImageView imgArrow, @NonNull UILinearLayout layoutCard,
      @NonNull FrameLayout layoutCardList, @NonNull BLFrameLayout layoutCardPackNameInput,
      @NonNull ConstraintLayout layoutContent, @NonNull UIConstraintLayout layoutSubscribe,
      @NonNull BLLinearLayout layoutTimeEnd, @NonNull BLLinearLayout layoutTimeStart,
      @NonNull TitleBarLayoutBinding layoutTitle, @NonNull RecyclerView rvCard,
      @NonNull HorizontalScrollView svCardPack, @NonNull TextView txtCardPackName,
      @NonNull TextView txtCardPackNameHint, @NonNull BLTextView txtCount0,
      @NonNull BLTextView txtCount1, @NonNull BLTextView txtCount2,
      @NonNull BLTextView txtCount3, @NonNull TextView txtDirName,
      @NonNull TextView txtEnglishRange, @NonNull BLTextView txtPeriodDay,
      @NonNull BLTextView txtPeriodMonth, @NonNull BLTextView txtPeriodWeek,
      @NonNull TextView txtStartEndTime, @NonNull TextView txtTimeEnd,
      @NonNull TextView txtTimeSep, @NonNull TextView txtTimeStart,
      @NonNull TextView txtUpdatePeriod, @NonNull View viewDottedLine) {
    // Each assignment stores the reference that bind found, and nothing is copied or re-parented.
    this.rootView = rootView;
    this.btnGenerateNow = btnGenerateNow;
    this.etCardPackName = etCardPackName;
    this.imgArrow = imgArrow;
    this.layoutCard = layoutCard;
    this.layoutCardList = layoutCardList;
    this.layoutCardPackNameInput = layoutCardPackNameInput;
    this.layoutContent = layoutContent;
    this.layoutSubscribe = layoutSubscribe;
    this.layoutTimeEnd = layoutTimeEnd;
    this.layoutTimeStart = layoutTimeStart;
    this.layoutTitle = layoutTitle;
    this.rvCard = rvCard;
    this.svCardPack = svCardPack;
    this.txtCardPackName = txtCardPackName;
    this.txtCardPackNameHint = txtCardPackNameHint;
    this.txtCount0 = txtCount0;
    this.txtCount1 = txtCount1;
    this.txtCount2 = txtCount2;
    this.txtCount3 = txtCount3;
    this.txtDirName = txtDirName;
    this.txtEnglishRange = txtEnglishRange;
    this.txtPeriodDay = txtPeriodDay;
    this.txtPeriodMonth = txtPeriodMonth;
    this.txtPeriodWeek = txtPeriodWeek;
    this.txtStartEndTime = txtStartEndTime;
    this.txtTimeEnd = txtTimeEnd;
    this.txtTimeSep = txtTimeSep;
    this.txtTimeStart = txtTimeStart;
    this.txtUpdatePeriod = txtUpdatePeriod;
    this.viewDottedLine = viewDottedLine;
  }

  /**
   * Returns the same root view that was passed to bind, for example so that an activity can pass
   * it to setContentView.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCxbStageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to resolve the root's XML layout_
    // attributes against, so those attributes are dropped. Use the three-argument form when the
    // target container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCxbStageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater returns the layout's own root rather
    // than the parent. The parent, when given, is still used to build the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_cxb_stage_layout, parent, false);
    // Passing attachToParent as true requires a non-null parent; with a null parent the addView
    // call below throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is bound after it has been attached, so the binding sees the same tree whether or
    // not it was added to a parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCxbStageLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that failed, and the error
    // message below can name it.
    int id;
    // Each lookup that returns null breaks out of this labeled block to the throw at its end. Only
    // the path where all lookups succeed reaches the return statement inside the block.
    missingId: {
      id = R.id.btn_generate_now;
      // findChildViewById searches the views below rootView for the id, and its generic result is
      // cast to the declared type. A view with this id but a different class would fail with a
      // ClassCastException at this assignment, not with the missing-id error.
      AppCompatButton btnGenerateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerateNow == null) {
        break missingId;
      }

      id = R.id.et_card_pack_name;
      AppCompatEditText etCardPackName = ViewBindings.findChildViewById(rootView, id);
      if (etCardPackName == null) {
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

      id = R.id.layout_card_pack_name_input;
      BLFrameLayout layoutCardPackNameInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackNameInput == null) {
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

      id = R.id.layout_time_end;
      BLLinearLayout layoutTimeEnd = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimeEnd == null) {
        break missingId;
      }

      id = R.id.layout_time_start;
      BLLinearLayout layoutTimeStart = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimeStart == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // Looked up as a plain View because the title bar is bound separately just below, and not
      // kept as a view field.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Resolves the title bar's own children inside the view just found. It runs before the
      // remaining lookups, so any failure there surfaces before rv_card and the later ids are
      // checked.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.rv_card;
      RecyclerView rvCard = ViewBindings.findChildViewById(rootView, id);
      if (rvCard == null) {
        break missingId;
      }

      id = R.id.sv_card_pack;
      HorizontalScrollView svCardPack = ViewBindings.findChildViewById(rootView, id);
      if (svCardPack == null) {
        break missingId;
      }

      id = R.id.txt_card_pack_name;
      TextView txtCardPackName = ViewBindings.findChildViewById(rootView, id);
      if (txtCardPackName == null) {
        break missingId;
      }

      id = R.id.txt_card_pack_name_hint;
      TextView txtCardPackNameHint = ViewBindings.findChildViewById(rootView, id);
      if (txtCardPackNameHint == null) {
        break missingId;
      }

      id = R.id.txt_count_0;
      // The four counter views txt_count_0 to txt_count_3 are each required. Any one that is
      // missing stops binding, just as a missing container would.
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

      // The day, month and week views are checked in that order, so when more than one is absent,
      // the error names txt_period_day.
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

      id = R.id.txt_start_end_time;
      TextView txtStartEndTime = ViewBindings.findChildViewById(rootView, id);
      if (txtStartEndTime == null) {
        break missingId;
      }

      id = R.id.txt_time_end;
      TextView txtTimeEnd = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeEnd == null) {
        break missingId;
      }

      id = R.id.txt_time_sep;
      TextView txtTimeSep = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeSep == null) {
        break missingId;
      }

      id = R.id.txt_time_start;
      TextView txtTimeStart = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeStart == null) {
        break missingId;
      }

      id = R.id.txt_update_period;
      TextView txtUpdatePeriod = ViewBindings.findChildViewById(rootView, id);
      if (txtUpdatePeriod == null) {
        break missingId;
      }

      id = R.id.view_dotted_line;
      // Kept as a plain View because only its View behaviour is declared here, so no narrower cast
      // is applied.
      View viewDottedLine = ViewBindings.findChildViewById(rootView, id);
      if (viewDottedLine == null) {
        break missingId;
      }

      // The cast of rootView happens only here, after all lookups have succeeded, so a root of the
      // wrong type is reported as a ClassCastException and not as a missing id.
      return new ActivityCxbStageLayoutBinding((LinearLayoutCompat) rootView, btnGenerateNow,
          etCardPackName, imgArrow, layoutCard, layoutCardList, layoutCardPackNameInput,
          layoutContent, layoutSubscribe, layoutTimeEnd, layoutTimeStart, binding_layoutTitle,
          rvCard, svCardPack, txtCardPackName, txtCardPackNameHint, txtCount0, txtCount1, txtCount2,
          txtCount3, txtDirName, txtEnglishRange, txtPeriodDay, txtPeriodMonth, txtPeriodWeek,
          txtStartEndTime, txtTimeEnd, txtTimeSep, txtTimeStart, txtUpdatePeriod, viewDottedLine);
    }
    // getResourceName turns the numeric id into its full "package:type/name" form. For example, a
    // missing btn_generate_now gives a name ending in "id/btn_generate_now", which is easier to
    // trace than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, because the block is left at the first gap. After the
    // layout is fixed, other ids further down may still be missing and will be reported on a later
    // run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
