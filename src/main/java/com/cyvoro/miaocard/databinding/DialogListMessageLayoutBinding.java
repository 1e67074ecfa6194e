/*
 * Wraps dialog_list_message_layout: a UIConstraintLayout root with two text buttons, a
 * RecyclerView, a Space, a title text view and two View fields, viewLineH and viewLineV. The
 * inflate overloads produce the view tree and hand it to bind, and bind can also be called on an
 * existing tree. bind finds the seven children in a fixed order and builds the binding only if
 * every one is present. Otherwise it throws a NullPointerException naming the first absent id. The
 * RecyclerView is only exposed here; nothing in this class sets its adapter or layout manager.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogListMessageLayoutBinding implements ViewBinding {
  @NonNull
  private final UIConstraintLayout rootView;

  @NonNull
  public final TextView btnTxtLeft;

  @NonNull
  public final TextView btnTxtRight;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Space space;

  @NonNull
  public final AppCompatTextView txtTitle;

  @NonNull
  public final View viewLineH;

  @NonNull
  public final View viewLineV;

  private DialogListMessageLayoutBinding(@NonNull UIConstraintLayout rootView,
      @NonNull TextView btnTxtLeft, @NonNull TextView btnTxtRight,
      @NonNull RecyclerView recyclerView, @NonNull Space space,
      @NonNull AppCompatTextView txtTitle, @NonNull View viewLineH, @NonNull View viewLineV) {
    this.rootView = rootView;
    this.btnTxtLeft = btnTxtLeft;
    this.btnTxtRight = btnTxtRight;
    this.recyclerView = recyclerView;
    this.space = space;
    this.txtTitle = txtTitle;
    this.viewLineH = viewLineH;
    this.viewLineV = viewLineV;
  }

  @Override
  @NonNull
  public UIConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogListMessageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogListMessageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; parent only shapes the root's layout params, and a true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.dialog_list_message_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListMessageLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_txt_left;
      TextView btnTxtLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnTxtLeft == null) {
        break missingId;
      }

      id = R.id.btn_txt_right;
      TextView btnTxtRight = ViewBindings.findChildViewById(rootView, id);
      if (btnTxtRight == null) {
        break missingId;
      }

      // The RecyclerView is checked third, after both buttons, so with both buttons present and it
      // absent the error names recyclerView.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.view_line_h;
      View viewLineH = ViewBindings.findChildViewById(rootView, id);
      if (viewLineH == null) {
        break missingId;
      }

      id = R.id.view_line_v;
      View viewLineV = ViewBindings.findChildViewById(rootView, id);
      if (viewLineV == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root cast then requires a
      // UIConstraintLayout.
      return new DialogListMessageLayoutBinding((UIConstraintLayout) rootView, btnTxtLeft,
          btnTxtRight, recyclerView, space, txtTitle, viewLineH, viewLineV);
    }
    // getResourceName turns the int id into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
