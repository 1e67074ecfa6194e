/*
 * Exposes the ten child views of fragment_card_layout under a LinearLayoutCompat root: a
 * ClearEditText search box and its container, a title row, title text and arrow image, a card
 * layer and a filter layer, a SmartRefreshLayout, and two RecyclerViews for cards and card
 * filters. Both inflate overloads create the view detached and pass it to bind, which looks up
 * each child in a fixed order and throws as soon as one is absent. Since the constructor is
 * private and reached only from bind, a binding object always carries ten non-null references plus
 * the root returned by getRoot.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.edit.ClearEditText;
import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentCardLayoutBinding implements ViewBinding {
  /**
   * rootView is reachable only through getRoot, whose return type is narrowed from View to
   * LinearLayoutCompat so callers need no cast.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ClearEditText etSearch;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final FrameLayout layoutCardLayer;

  @NonNull
  public final LinearLayoutCompat layoutFilterLayer;

  @NonNull
  public final UILinearLayout layoutSearch;

  @NonNull
  public final LinearLayoutCompat layoutTitle;

  @NonNull
  public final SmartRefreshLayout refreshCardView;

  @NonNull
  public final RecyclerView rvCard;

  @NonNull
  public final RecyclerView rvCardFilter;

  @NonNull
  public final TextView txtTitle;

  private FragmentCardLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ClearEditText etSearch, @NonNull AppCompatImageView imgArrow,
      @NonNull FrameLayout layoutCardLayer, @NonNull LinearLayoutCompat layoutFilterLayer,
      @NonNull UILinearLayout layoutSearch, @NonNull LinearLayoutCompat layoutTitle,
      @NonNull SmartRefreshLayout refreshCardView, @NonNull RecyclerView rvCard,
      @NonNull RecyclerView rvCardFilter, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.imgArrow = imgArrow;
    this.layoutCardLayer = layoutCardLayer;
    this.layoutFilterLayer = layoutFilterLayer;
    this.layoutSearch = layoutSearch;
    this.layoutTitle = layoutTitle;
    this.refreshCardView = refreshCardView;
    this.rvCard = rvCard;
    this.rvCardFilter = rvCardFilter;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes declared on the root of fragment_card_layout are not
    // resolved against any parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater returns the layout's own root; attaching is done by
    // addView afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each search, so when the block breaks it names the first absent
    // child in this order; for example, if only rv_card_filter is missing, the first eight lookups
    // succeed and the exception reports rv_card_filter without txt_title being searched.
    missingId: {
      id = R.id.et_search;
      ClearEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      AppCompatImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.layout_card_layer;
      FrameLayout layoutCardLayer = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardLayer == null) {
        break missingId;
      }

      id = R.id.layout_filter_layer;
      LinearLayoutCompat layoutFilterLayer = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilterLayer == null) {
        break missingId;
      }

      id = R.id.layout_search;
      UILinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayoutCompat layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.refreshCardView;
      SmartRefreshLayout refreshCardView = ViewBindings.findChildViewById(rootView, id);
      if (refreshCardView == null) {
        break missingId;
      }

      id = R.id.rv_card;
      RecyclerView rvCard = ViewBindings.findChildViewById(rootView, id);
      if (rvCard == null) {
        break missingId;
      }

      id = R.id.rv_card_filter;
      RecyclerView rvCardFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvCardFilter == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException, not the missing-view exception, if bind is handed
      // a root other than a LinearLayoutCompat.
      return new FragmentCardLayoutBinding((LinearLayoutCompat) rootView, etSearch, imgArrow,
          layoutCardLayer, layoutFilterLayer, layoutSearch, layoutTitle, refreshCardView, rvCard,
          rvCardFilter, txtTitle);
    }
    // getResourceName converts the integer ID into its readable resource name so the message
    // identifies which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
