/*
 * Gives typed references to the views of the activity_card_pack_detail_store_layout resource. The
 * inflate overloads build that layout and pass its root to bind. bind finds twenty-five required
 * children one after another and calls the private constructor only if every one is present.
 * Otherwise it throws a NullPointerException naming the first absent ID. Instances only hold
 * references: every field is final and non-null, and getRoot returns the LinearLayoutCompat that
 * bind cast from the view it was given.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cyvoro.common.widget.alpha.UIAlphaLinearLayout;
import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.cyvoro.miaocard.R;
import com.noober.background.view.BLButton;
import com.noober.background.view.BLTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityCardPackDetailStoreLayoutBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed as the LinearLayoutCompat that bind requires
   * the root to be.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Each field's declared type is what bind assigns the found view to. If a view with the matching
   * ID has another class, bind fails with ClassCastException rather than reporting a missing view.
   */
  @NonNull
  public final AppCompatButton btnCardOpt;

  @NonNull
  public final BLButton btnShare;

  @NonNull
  public final AppCompatImageView imgCardThumb;

  @NonNull
  public final AppCompatImageView imgLimitedFree;

  @NonNull
  public final AppCompatImageView imgStar;

  @NonNull
  public final AppCompatImageView imgVipState;

  @NonNull
  public final ConstraintLayout layoutCardPackCover;

  @NonNull
  public final LinearLayoutCompat layoutCardPackEvaluate;

  @NonNull
  public final UIConstraintLayout layoutCardPackageInfo;

  @NonNull
  public final LinearLayoutCompat layoutCardPackageList;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final LinearLayoutCompat layoutCoverTitle;

  @NonNull
  public final UIAlphaLinearLayout layoutEvaluate;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final MaterialRatingBar mrbCard;

  @NonNull
  public final RecyclerView rvCardPackageTag;

  @NonNull
  public final BLTextView txtAudio;

  @NonNull
  public final TextView txtCardLearnedCount;

  @NonNull
  public final TextView txtCardName;

  @NonNull
  public final TextView txtCardTotal;

  @NonNull
  public final TextView txtCoverBigTitle;

  @NonNull
  public final TextView txtCoverSmallTitle;

  @NonNull
  public final TextView txtEvaluateHint;

  @NonNull
  public final TextView txtRate;

  @NonNull
  public final ViewPager2 viewPage;

  /**
   * Private, so only bind creates instances, and it does so only once all twenty-five children
   * have been found. Parameters follow the field order exactly.
   */
  private ActivityCardPackDetailStoreLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnCardOpt, @NonNull BLButton btnShare,
      @NonNull AppCompatImageView imgCardThumb, @NonNull AppCompatImageView imgLimitedFree,
      @NonNull AppCompatImageView imgStar, @NonNull AppCompatImageView imgVipState,
      @NonNull ConstraintLayout layoutCardPackCover,
      @NonNull LinearLayoutCompat layoutCardPackEvaluate,
      @NonNull UIConstraintLayout layoutCardPackageInfo,
      @NonNull LinearLayoutCompat layoutCardPackageList, @NonNull ConstraintLayout layoutContent,
      @NonNull LinearLayoutCompat layoutCoverTitle, @NonNull UIAlphaLinearLayout layoutEvaluate,
      @NonNull MagicIndicator magicIndicator, @NonNull MaterialRatingBar mrbCard,
      @NonNull RecyclerView rvCardPackageTag, @NonNull BLTextView txtAudio,
      @NonNull TextView txtCardLearnedCount, @NonNull TextView txtCardName,
      @NonNull TextView txtCardTotal, @NonNull TextView txtCoverBigTitle,
      @NonNull TextView txtCoverSmallTitle, @NonNull TextView txtEvaluateHint,
      @NonNull TextView txtRate, @NonNull ViewPager2 viewPage) {
    // Each final field is assigned once here. A binding therefore keeps pointing at the same views
    // for its whole life, even after they are removed from the screen.
    this.rootView = rootView;
    this.btnCardOpt = btnCardOpt;
    this.btnShare = btnShare;
    this.imgCardThumb = imgCardThumb;
    this.imgLimitedFree = imgLimitedFree;
    this.imgStar = imgStar;
    this.imgVipState = imgVipState;
    this.layoutCardPackCover = layoutCardPackCover;
    this.layoutCardPackEvaluate = layoutCardPackEvaluate;
    this.layoutCardPackageInfo = layoutCardPackageInfo;
    this.layoutCardPackageList = layoutCardPackageList;
    this.layoutContent = layoutContent;
    this.layoutCoverTitle = layoutCoverTitle;
    this.layoutEvaluate = layoutEvaluate;
    this.magicIndicator = magicIndicator;
    this.mrbCard = mrbCard;
    this.rvCardPackageTag = rvCardPackageTag;
    this.txtAudio = txtAudio;
    this.txtCardLearnedCount = txtCardLearnedCount;
    this.txtCardName = txtCardName;
    this.txtCardTotal = txtCardTotal;
    this.txtCoverBigTitle = txtCoverBigTitle;
    this.txtCoverSmallTitle = txtCoverSmallTitle;
    this.txtEvaluateHint = txtEvaluateHint;
    this.txtRate = txtRate;
    this.viewPage = viewPage;
  }

  /**
   * Narrows ViewBinding's View result to LinearLayoutCompat, so no cast is needed at call sites.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Equivalent to passing a null parent and false. The root's own layout_ attributes are dropped,
   * because no container exists to create layout parameters from.
   */
  @NonNull
  public static ActivityCardPackDetailStoreLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails on the addView call. A non-null parent with
   * false only lends its layout parameters to the root, which the caller must still add.
   */
  @NonNull
  public static ActivityCardPackDetailStoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater hands back the layout's root and not parent. bind needs
    // that root to search its children.
    View root = inflater.inflate(R.layout.activity_card_pack_detail_store_layout, parent, false);
    // The root is added here only after inflating completes, so it carries the layout parameters
    // that parent produced during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child makes bind throw after the root may already sit inside parent, and the root
    // remains there.
    return bind(root);
  }

  /**
   * Builds nothing itself. It searches the given view, so a root inflated by other means from the
   * same layout can be bound too, and every call produces a new binding with fresh lookups.
   */
  @NonNull
  public static ActivityCardPackDetailStoreLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing is reported by its resource name.
    int id;
    // id is overwritten before every lookup, so a break leaves it holding the one that failed.
    // Success never reaches the code after the block, because it returns from inside.
    missingId: {
      id = R.id.btn_card_opt;
      // The generic result is cast to AppCompatButton here, on assignment. A view that has this ID
      // but another class throws ClassCastException instead of being treated as missing.
      AppCompatButton btnCardOpt = ViewBindings.findChildViewById(rootView, id);
      if (btnCardOpt == null) {
        break missingId;
      }

      id = R.id.btn_share;
      BLButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.img_card_thumb;
      AppCompatImageView imgCardThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgCardThumb == null) {
        break missingId;
      }

      id = R.id.img_limited_free;
      AppCompatImageView imgLimitedFree = ViewBindings.findChildViewById(rootView, id);
      if (imgLimitedFree == null) {
        break missingId;
      }

      id = R.id.img_star;
      AppCompatImageView imgStar = ViewBindings.findChildViewById(rootView, id);
      if (imgStar == null) {
        break missingId;
      }

      id = R.id.img_vip_state;
      AppCompatImageView imgVipState = ViewBindings.findChildViewById(rootView, id);
      if (imgVipState == null) {
        break missingId;
      }

      id = R.id.layout_card_pack_cover;
      ConstraintLayout layoutCardPackCover = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackCover == null) {
        break missingId;
      }

      // The order of these checks decides which ID is reported. If layout_card_pack_evaluate and
      // txt_rate are both missing, the break happens here and the message mentions only
      // layout_card_pack_evaluate.
      id = R.id.layout_card_pack_evaluate;
      LinearLayoutCompat layoutCardPackEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackEvaluate == null) {
        break missingId;
      }

      id = R.id.layout_card_package_info;
      UIConstraintLayout layoutCardPackageInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackageInfo == null) {
        break missingId;
      }

      id = R.id.layout_card_package_list;
      LinearLayoutCompat layoutCardPackageList = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackageList == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_cover_title;
      LinearLayoutCompat layoutCoverTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoverTitle == null) {
        break missingId;
      }

      id = R.id.layout_evaluate;
      UIAlphaLinearLayout layoutEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (layoutEvaluate == null) {
        break missingId;
      }

      // This ID is camel case, so the layout's android:id must use the same spelling for this
      // lookup to find it.
      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.mrb_card;
      MaterialRatingBar mrbCard = ViewBindings.findChildViewById(rootView, id);
      if (mrbCard == null) {
        break missingId;
      }

      id = R.id.rv_card_package_tag;
      RecyclerView rvCardPackageTag = ViewBindings.findChildViewById(rootView, id);
      if (rvCardPackageTag == null) {
        break missingId;
      }

      id = R.id.txt_audio;
      BLTextView txtAudio = ViewBindings.findChildViewById(rootView, id);
      if (txtAudio == null) {
        break missingId;
      }

      id = R.id.txt_card_learned_count;
      TextView txtCardLearnedCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCardLearnedCount == null) {
        break missingId;
      }

      id = R.id.txt_card_name;
      TextView txtCardName = ViewBindings.findChildViewById(rootView, id);
      if (txtCardName == null) {
        break missingId;
      }

      id = R.id.txt_card_total;
      TextView txtCardTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtCardTotal == null) {
        break missingId;
      }

      id = R.id.txt_cover_big_title;
      TextView txtCoverBigTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCoverBigTitle == null) {
        break missingId;
      }

      id = R.id.txt_cover_small_title;
      TextView txtCoverSmallTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCoverSmallTitle == null) {
        break missingId;
      }

      id = R.id.txt_evaluate_hint;
      TextView txtEvaluateHint = ViewBindings.findChildViewById(rootView, id);
      if (txtEvaluateHint == null) {
        break missingId;
      }

      id = R.id.txt_rate;
      TextView txtRate = ViewBindings.findChildViewById(rootView, id);
      if (txtRate == null) {
        break missingId;
      }

      // Also a camel-case ID, which must match the layout's android:id exactly.
      id = R.id.viewPage;
      ViewPager2 viewPage = ViewBindings.findChildViewById(rootView, id);
      if (viewPage == null) {
        break missingId;
      }

      // Runs only after all twenty-five lookups have passed. The cast of rootView still throws
      // ClassCastException if the root is not a LinearLayoutCompat.
      return new ActivityCardPackDetailStoreLayoutBinding((LinearLayoutCompat) rootView, btnCardOpt,
          btnShare, imgCardThumb, imgLimitedFree, imgStar, imgVipState, layoutCardPackCover,
          layoutCardPackEvaluate, layoutCardPackageInfo, layoutCardPackageList, layoutContent,
          layoutCoverTitle, layoutEvaluate, magicIndicator, mrbCard, rvCardPackageTag, txtAudio,
          txtCardLearnedCount, txtCardName, txtCardTotal, txtCoverBigTitle, txtCoverSmallTitle,
          txtEvaluateHint, txtRate, viewPage);
    }
    // getResourceName gives the full package:type/entry name of the failed ID, so the message ends
    // in something like id/txt_rate instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as a NullPointerException, so only handlers catching that type, or a supertype of it,
    // will intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
