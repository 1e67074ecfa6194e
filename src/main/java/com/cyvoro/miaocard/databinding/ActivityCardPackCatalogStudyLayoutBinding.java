/*
 * Binds the children of the activity_card_pack_catalog_study_layout resource to typed fields, so
 * callers reach each view without their own lookups. Either inflate overload builds that layout
 * and passes its new root to bind. bind searches for twenty-four required children in a fixed
 * order and calls the private constructor only when all of them are found, so every instance has
 * non-null fields. If a child is absent, no instance is made and a NullPointerException names the
 * first missing ID. The root must be a LinearLayoutCompat, because bind casts it without a check.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvoro.common.widget.alpha.UIAlphaFrameLayout;
import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.cyvoro.miaocard.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityCardPackCatalogStudyLayoutBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which hands it out as the narrower
   * LinearLayoutCompat type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * A ConstraintLayout Group passes its visibility to the views it references, so hiding or
   * showing this field changes several views, not one child.
   */
  @NonNull
  public final Group groupDayCardNew;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgTitleMore;

  @NonNull
  public final AppCompatImageView imgTitleSearch;

  @NonNull
  public final FrameLayout layoutCardListState;

  @NonNull
  public final UIConstraintLayout layoutCatalogInfo;

  @NonNull
  public final FrameLayout layoutState;

  @NonNull
  public final UIConstraintLayout layoutStudy;

  @NonNull
  public final FrameLayout layoutSystemBack;

  @NonNull
  public final ConstraintLayout layoutTitleBar;

  @NonNull
  public final UIAlphaFrameLayout layoutTitleMore;

  @NonNull
  public final UIAlphaFrameLayout layoutTitleSearch;

  @NonNull
  public final RecyclerView rvCatalogNav;

  @NonNull
  public final RecyclerView rvDirCard;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TextView txtCatalogName;

  @NonNull
  public final TextView txtDayCardNewCount;

  @NonNull
  public final TextView txtDayCardNewHint;

  @NonNull
  public final TextView txtRelearnNow;

  @NonNull
  public final TextView txtStudiedCount;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtToStudyCount;

  @NonNull
  public final View viewCountInfoSep;

  /**
   * Once inflated, a ViewStub replaces itself with its content and leaves the hierarchy, so this
   * reference then points to the detached stub rather than the sort view.
   */
  @NonNull
  public final ViewStub viewStubSort;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * lookup has succeeded. Arguments match the fields one to one, in declaration order.
   */
  private ActivityCardPackCatalogStudyLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Group groupDayCardNew, @NonNull AppCompatImageView imgBack,
      @NonNull AppCompatImageView imgTitleMore, @NonNull AppCompatImageView imgTitleSearch,
      @NonNull FrameLayout layoutCardListState, @NonNull UIConstraintLayout layoutCatalogInfo,
      @NonNull FrameLayout layoutState, @NonNull UIConstraintLayout layoutStudy,
      @NonNull FrameLayout layoutSystemBack, @NonNull ConstraintLayout layoutTitleBar,
      @NonNull UIAlphaFrameLayout layoutTitleMore, @NonNull UIAlphaFrameLayout layoutTitleSearch,
      @NonNull RecyclerView rvCatalogNav, @NonNull RecyclerView rvDirCard,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull TextView txtCatalogName,
      @NonNull TextView txtDayCardNewCount, @NonNull TextView txtDayCardNewHint,
      @NonNull TextView txtRelearnNow, @NonNull TextView txtStudiedCount, @NonNull TextView txtTitle,
      @NonNull TextView txtToStudyCount, @NonNull View viewCountInfoSep,
      @NonNull ViewStub viewStubSort) {
    // Every field is final and set only here, so a binding's references stay fixed even if the
    // view tree changes later.
    this.rootView = rootView;
    this.groupDayCardNew = groupDayCardNew;
    this.imgBack = imgBack;
    this.imgTitleMore = imgTitleMore;
    this.imgTitleSearch = imgTitleSearch;
    this.layoutCardListState = layoutCardListState;
    this.layoutCatalogInfo = layoutCatalogInfo;
    this.layoutState = layoutState;
    this.layoutStudy = layoutStudy;
    this.layoutSystemBack = layoutSystemBack;
    this.layoutTitleBar = layoutTitleBar;
    this.layoutTitleMore = layoutTitleMore;
    this.layoutTitleSearch = layoutTitleSearch;
    this.rvCatalogNav = rvCatalogNav;
    this.rvDirCard = rvDirCard;
    this.smartRefreshLayout = smartRefreshLayout;
    this.txtCatalogName = txtCatalogName;
    this.txtDayCardNewCount = txtDayCardNewCount;
    this.txtDayCardNewHint = txtDayCardNewHint;
    this.txtRelearnNow = txtRelearnNow;
    this.txtStudiedCount = txtStudiedCount;
    this.txtTitle = txtTitle;
    this.txtToStudyCount = txtToStudyCount;
    this.viewCountInfoSep = viewCountInfoSep;
    this.viewStubSort = viewStubSort;
  }

  /**
   * Overrides ViewBinding's View return type with LinearLayoutCompat, so callers can use its
   * methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the inflater cannot build layout parameters for the root, so the layout_
   * attributes on the root element are dropped. The caller decides how the returned root is
   * attached, for example with setContentView.
   */
  @NonNull
  public static ActivityCardPackCatalogStudyLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly. When it is false, a non-null parent still supplies the root's layout parameters but
   * does not receive the root.
   */
  @NonNull
  public static ActivityCardPackCatalogStudyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root instead of the parent, which
    // is the view bind must search. Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_card_pack_catalog_study_layout, parent, false);
    if (attachToParent) {
      // addView keeps the layout parameters the root received from parent during inflation, so the
      // sizes declared on the root element take effect.
      parent.addView(root);
    }
    // If a child is missing, bind throws even though the root may already have been added to
    // parent above, and the root stays attached.
    return bind(root);
  }

  /**
   * Does no inflating of its own, so it also works on a root built elsewhere from the same layout.
   * Each call runs fresh lookups and returns a new binding.
   */
  @NonNull
  public static ActivityCardPackCatalogStudyLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing is reported by its resource name.
    int id;
    // Each step stores its ID in id before the lookup, so after a break id holds exactly the
    // lookup that failed. Leaving the block by any route other than a break is impossible, because
    // success returns from inside it.
    missingId: {
      id = R.id.group_day_card_new;
      // findChildViewById is generic, so the cast happens on this assignment. A view that carries
      // this ID but has a different class throws ClassCastException here instead of being reported
      // as missing.
      Group groupDayCardNew = ViewBindings.findChildViewById(rootView, id);
      if (groupDayCardNew == null) {
        break missingId;
      }

      // Lookups run in this fixed sequence. If both img_back and txt_title are absent, the block
      // exits here, and the message names only img_back.
      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_title_more;
      AppCompatImageView imgTitleMore = ViewBindings.findChildViewById(rootView, id);
      if (imgTitleMore == null) {
        break missingId;
      }

      id = R.id.img_title_search;
      AppCompatImageView imgTitleSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgTitleSearch == null) {
        break missingId;
      }

      id = R.id.layout_card_list_state;
      FrameLayout layoutCardListState = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardListState == null) {
        break missingId;
      }

      id = R.id.layout_catalog_info;
      UIConstraintLayout layoutCatalogInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutCatalogInfo == null) {
        break missingId;
      }

      id = R.id.layout_state;
      FrameLayout layoutState = ViewBindings.findChildViewById(rootView, id);
      if (layoutState == null) {
        break missingId;
      }

      id = R.id.layout_study;
      UIConstraintLayout layoutStudy = ViewBindings.findChildViewById(rootView, id);
      if (layoutStudy == null) {
        break missingId;
      }

      id = R.id.layout_system_back;
      FrameLayout layoutSystemBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutSystemBack == null) {
        break missingId;
      }

      id = R.id.layout_title_bar;
      ConstraintLayout layoutTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleBar == null) {
        break missingId;
      }

      id = R.id.layout_title_more;
      UIAlphaFrameLayout layoutTitleMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleMore == null) {
        break missingId;
      }

      id = R.id.layout_title_search;
      UIAlphaFrameLayout layoutTitleSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleSearch == null) {
        break missingId;
      }

      id = R.id.rv_catalog_nav;
      RecyclerView rvCatalogNav = ViewBindings.findChildViewById(rootView, id);
      if (rvCatalogNav == null) {
        break missingId;
      }

      id = R.id.rv_dir_card;
      RecyclerView rvDirCard = ViewBindings.findChildViewById(rootView, id);
      if (rvDirCard == null) {
        break missingId;
      }

      // This lookup uses the camel-case ID, so the layout's android:id must match that spelling
      // exactly.
      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.txt_catalog_name;
      TextView txtCatalogName = ViewBindings.findChildViewById(rootView, id);
      if (txtCatalogName == null) {
        break missingId;
      }

      id = R.id.txt_day_card_new_count;
      TextView txtDayCardNewCount = ViewBindings.findChildViewById(rootView, id);
      if (txtDayCardNewCount == null) {
        break missingId;
      }

      id = R.id.txt_day_card_new_hint;
      TextView txtDayCardNewHint = ViewBindings.findChildViewById(rootView, id);
      if (txtDayCardNewHint == null) {
        break missingId;
      }

      id = R.id.txt_relearn_now;
      TextView txtRelearnNow = ViewBindings.findChildViewById(rootView, id);
      if (txtRelearnNow == null) {
        break missingId;
      }

      id = R.id.txt_studied_count;
      TextView txtStudiedCount = ViewBindings.findChildViewById(rootView, id);
      if (txtStudiedCount == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_to_study_count;
      TextView txtToStudyCount = ViewBindings.findChildViewById(rootView, id);
      if (txtToStudyCount == null) {
        break missingId;
      }

      id = R.id.view_count_info_sep;
      View viewCountInfoSep = ViewBindings.findChildViewById(rootView, id);
      if (viewCountInfoSep == null) {
        break missingId;
      }

      // The lookup expects a ViewStub, so it succeeds only before the stub is inflated. After
      // inflation the stub has left the tree.
      id = R.id.view_stub_sort;
      ViewStub viewStubSort = ViewBindings.findChildViewById(rootView, id);
      if (viewStubSort == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups have succeeded. The cast still throws
      // ClassCastException if rootView is some other class.
      return new ActivityCardPackCatalogStudyLayoutBinding((LinearLayoutCompat) rootView,
          groupDayCardNew, imgBack, imgTitleMore, imgTitleSearch, layoutCardListState,
          layoutCatalogInfo, layoutState, layoutStudy, layoutSystemBack, layoutTitleBar,
          layoutTitleMore, layoutTitleSearch, rvCatalogNav, rvDirCard, smartRefreshLayout,
          txtCatalogName, txtDayCardNewCount, txtDayCardNewHint, txtRelearnNow, txtStudiedCount,
          txtTitle, txtToStudyCount, viewCountInfoSep, viewStubSort);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message ends
    // in something like id/img_back rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so handlers catching other exception types will not stop
    // it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
