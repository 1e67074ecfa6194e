/*
 * Binds the fragment_card_group_layout resource to typed fields: a LinearLayoutCompat root holding
 * a ClearEditText search field, an image, several containers, a SmartRefreshLayout, three
 * RecyclerViews and a title TextView. inflate inflates the layout without attaching through the
 * inflater, optionally adds the root to the parent, then hands it to bind. bind resolves the
 * twelve children one by one and constructs the binding only if all twelve are present. A missing
 * child stops the sequence and raises a NullPointerException carrying that child's resource name.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvoro.common.widget.edit.ClearEditText;
import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCardGroupLayoutBinding implements ViewBinding {
  /**
   * The same view that getRoot returns; all twelve public fields are found beneath it.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ClearEditText etSearch;

  @NonNull
  public final AppCompatImageView imgMore;

  @NonNull
  public final FrameLayout layoutCardPackage;

  @NonNull
  public final LinearLayoutCompat layoutContent;

  @NonNull
  public final UILinearLayout layoutSearch;

  @NonNull
  public final LinearLayoutCompat layoutSecondTag;

  @NonNull
  public final LinearLayoutCompat layoutSecondTagContent;

  /**
   * Its id is the camelCase R.id.refreshCardView, unlike the snake_case ids of its siblings, so
   * the XML must use exactly that spelling.
   */
  @NonNull
  public final SmartRefreshLayout refreshCardView;

  /**
   * Three separate RecyclerViews are bound: rvCardPackage, rvCardPackageType and rvCardTagFilter.
   * Each is its own field, so callers attach adapters to them independently.
   */
  @NonNull
  public final RecyclerView rvCardPackage;

  @NonNull
  public final RecyclerView rvCardPackageType;

  @NonNull
  public final RecyclerView rvCardTagFilter;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private so every instance passes through bind's null checks. Argument order must match the
   * call at the end of bind, since several parameters share a type and a swap would still compile.
   */
  private FragmentCardGroupLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ClearEditText etSearch, @NonNull AppCompatImageView imgMore,
      @NonNull FrameLayout layoutCardPackage, @NonNull LinearLayoutCompat layoutContent,
      @NonNull UILinearLayout layoutSearch, @NonNull LinearLayoutCompat layoutSecondTag,
      @NonNull LinearLayoutCompat layoutSecondTagContent,
      @NonNull SmartRefreshLayout refreshCardView, @NonNull RecyclerView rvCardPackage,
      @NonNull RecyclerView rvCardPackageType, @NonNull RecyclerView rvCardTagFilter,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.imgMore = imgMore;
    this.layoutCardPackage = layoutCardPackage;
    this.layoutContent = layoutContent;
    this.layoutSearch = layoutSearch;
    this.layoutSecondTag = layoutSecondTag;
    this.layoutSecondTagContent = layoutSecondTagContent;
    this.refreshCardView = refreshCardView;
    this.rvCardPackage = rvCardPackage;
    this.rvCardPackageType = rvCardPackageType;
    this.rvCardTagFilter = rvCardTagFilter;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes get no parent-based params and the view stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation via addView, so passing true with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.fragment_card_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardGroupLayoutBinding bind(@NonNull View rootView) {
    // After any break, id keeps the value of the last lookup attempted, which is the one that
    // returned null.
    int id;
    missingId: {
      // Example: if only txt_title were absent from the layout, the first eleven lookups succeed,
      // the twelfth breaks out, and the message ends with the resource name for txt_title.
      id = R.id.et_search;
      ClearEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.img_more;
      AppCompatImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.layout_card_package;
      FrameLayout layoutCardPackage = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardPackage == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayoutCompat layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_search;
      UILinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layout_second_tag;
      LinearLayoutCompat layoutSecondTag = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecondTag == null) {
        break missingId;
      }

      id = R.id.layout_second_tag_content;
      LinearLayoutCompat layoutSecondTagContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecondTagContent == null) {
        break missingId;
      }

      id = R.id.refreshCardView;
      SmartRefreshLayout refreshCardView = ViewBindings.findChildViewById(rootView, id);
      if (refreshCardView == null) {
        break missingId;
      }

      id = R.id.rv_card_package;
      RecyclerView rvCardPackage = ViewBindings.findChildViewById(rootView, id);
      if (rvCardPackage == null) {
        break missingId;
      }

      id = R.id.rv_card_package_type;
      RecyclerView rvCardPackageType = ViewBindings.findChildViewById(rootView, id);
      if (rvCardPackageType == null) {
        break missingId;
      }

      id = R.id.rv_card_tag_filter;
      RecyclerView rvCardTagFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvCardTagFilter == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat; bind therefore assumes a root of that type as well
      // as all twelve children.
      return new FragmentCardGroupLayoutBinding((LinearLayoutCompat) rootView, etSearch, imgMore,
          layoutCardPackage, layoutContent, layoutSearch, layoutSecondTag, layoutSecondTagContent,
          refreshCardView, rvCardPackage, rvCardPackageType, rvCardTagFilter, txtTitle);
    }
    // Reached only through a break, because the block's last statement returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
