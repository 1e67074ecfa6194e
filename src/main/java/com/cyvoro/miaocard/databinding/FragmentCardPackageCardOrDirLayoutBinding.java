/*
 * Binds fragment_card_package_card_or_dir_layout: a FrameLayout root holding a UILinearLayout card
 * list, the layoutDirCard frame, two RecyclerViews, a SmartRefreshLayout and the view_stub_sort
 * ViewStub. bind resolves all six children by ID in order and constructs the binding only when
 * each is found; otherwise it throws, naming the first absent one. Callers get an instance either
 * by inflating through one of the inflate overloads or by binding a view tree they already hold.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentCardPackageCardOrDirLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UILinearLayout layoutCardList;

  @NonNull
  public final FrameLayout layoutDirCard;

  @NonNull
  public final RecyclerView rvDir;

  @NonNull
  public final RecyclerView rvDirCard;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * The stub is held as found; once it is inflated, Android removes it from the hierarchy in
   * favour of the inflated view, so this field then refers to a detached stub and a later bind on
   * the same root would fail to find view_stub_sort and throw.
   */
  @NonNull
  public final ViewStub viewStubSort;

  private FragmentCardPackageCardOrDirLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull UILinearLayout layoutCardList, @NonNull FrameLayout layoutDirCard,
      @NonNull RecyclerView rvDir, @NonNull RecyclerView rvDirCard,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull ViewStub viewStubSort) {
    this.rootView = rootView;
    this.layoutCardList = layoutCardList;
    this.layoutDirCard = layoutDirCard;
    this.rvDir = rvDir;
    this.rvDirCard = rvDirCard;
    this.smartRefreshLayout = smartRefreshLayout;
    this.viewStubSort = viewStubSort;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardPackageCardOrDirLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardPackageCardOrDirLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached, with parent used only for layout params; the following addView
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_card_package_card_or_dir_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardPackageCardOrDirLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so the exception below reports whichever child failed
    // first; for example, with smartRefreshLayout absent the message names smartRefreshLayout and
    // view_stub_sort is never searched.
    missingId: {
      id = R.id.layout_card_list;
      UILinearLayout layoutCardList = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardList == null) {
        break missingId;
      }

      id = R.id.layout_dir_card;
      FrameLayout layoutDirCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutDirCard == null) {
        break missingId;
      }

      id = R.id.rv_dir;
      RecyclerView rvDir = ViewBindings.findChildViewById(rootView, id);
      if (rvDir == null) {
        break missingId;
      }

      id = R.id.rv_dir_card;
      RecyclerView rvDirCard = ViewBindings.findChildViewById(rootView, id);
      if (rvDirCard == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.view_stub_sort;
      ViewStub viewStubSort = ViewBindings.findChildViewById(rootView, id);
      if (viewStubSort == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when bind is given a view that is not a
      // FrameLayout.
      return new FragmentCardPackageCardOrDirLayoutBinding((FrameLayout) rootView, layoutCardList,
          layoutDirCard, rvDir, rvDirCard, smartRefreshLayout, viewStubSort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
