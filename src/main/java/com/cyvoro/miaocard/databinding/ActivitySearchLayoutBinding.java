/*
 * Caches the views of the activity_search_layout resource, whose root is a ConstraintLayout, as
 * public final fields. inflate builds the tree from that resource and passes the root to bind, and
 * bind can also be called on a tree inflated elsewhere. bind checks five required views in a fixed
 * order. At the first absent one it throws a NullPointerException naming that resource, so a
 * returned binding has no null field.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.cyvoro.common.widget.alpha.UIAlphaTextView;
import com.cyvoro.common.widget.edit.ClearEditText;
import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.lucode.hackware.magicindicator.MagicIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySearchLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClearEditText etSearch;

  @NonNull
  public final UILinearLayout layoutSearch;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final UIAlphaTextView txtCancel;

  @NonNull
  public final ViewPager2 viewPage;

  private ActivitySearchLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClearEditText etSearch, @NonNull UILinearLayout layoutSearch,
      @NonNull MagicIndicator magicIndicator, @NonNull UIAlphaTextView txtCancel,
      @NonNull ViewPager2 viewPage) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.layoutSearch = layoutSearch;
    this.magicIndicator = magicIndicator;
    this.txtCancel = txtCancel;
    this.viewPage = viewPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the returned root is detached and has no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. When attachToParent is true the root is added afterwards,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup. If txt_cancel is the first missing view, id equals
    // R.id.txt_cancel when the block is left, and the thrown message uses its resource name.
    missingId: {
      id = R.id.et_search;
      ClearEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.layout_search;
      UILinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.txt_cancel;
      UIAlphaTextView txtCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtCancel == null) {
        break missingId;
      }

      id = R.id.view_page;
      ViewPager2 viewPage = ViewBindings.findChildViewById(rootView, id);
      if (viewPage == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast needs a ConstraintLayout root.
      return new ActivitySearchLayoutBinding((ConstraintLayout) rootView, etSearch, layoutSearch,
          magicIndicator, txtCancel, viewPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
