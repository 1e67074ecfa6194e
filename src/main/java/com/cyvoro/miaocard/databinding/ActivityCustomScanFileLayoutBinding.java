/*
 * Binds the custom scan-file layout. inflate builds the view tree from the layout resource, and
 * bind looks up the scan button, the bottom frame, the included title bar and the RecyclerView by
 * ID. The title bar include is wrapped in a nested TitleBarLayoutBinding, while the other views
 * are stored directly. All are public final fields set once in the private constructor, and the
 * ConstraintLayout root is exposed through getRoot.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvoro.miaocard.R;
import com.noober.background.view.BLButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityCustomScanFileLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BLButton btnScan;

  @NonNull
  public final FrameLayout layoutBottom;

  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityCustomScanFileLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull BLButton btnScan, @NonNull FrameLayout layoutBottom,
      @NonNull TitleBarLayoutBinding layoutTitle, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnScan = btnScan;
    this.layoutBottom = layoutBottom;
    this.layoutTitle = layoutTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomScanFileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomScanFileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's own root rather than the parent.
    // Attaching, when asked, is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_custom_scan_file_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomScanFileLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error can name the missing view.
    int id;
    // Views are checked in the order btn_scan, layout_bottom, layout_title, recyclerView, and the
    // first absent one stops the search with id naming it. For example, without layout_title the
    // nested binding is never created, recyclerView is never searched, and the message names
    // layout_title.
    missingId: {
      id = R.id.btn_scan;
      BLButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      FrameLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Runs only after the include was found, so the nested bind always gets a non-null view; the
      // views inside the title bar are checked there, not in this method.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a ConstraintLayout throws a
      // ClassCastException only after all four lookups succeed.
      return new ActivityCustomScanFileLayoutBinding((ConstraintLayout) rootView, btnScan,
          layoutBottom, binding_layoutTitle, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
