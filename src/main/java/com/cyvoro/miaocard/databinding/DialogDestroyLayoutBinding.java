/*
 * Gives typed access to the views of dialog_destroy_layout: a UIConstraintLayout root, two text
 * buttons, a Space, a message text view, an image view stored as txtTitle, and two plain View
 * fields, viewLineH and viewLineV. Callers use inflate to create the tree or bind to wrap one, and
 * either way bind resolves all seven children before the private constructor runs. If any child is
 * absent, the lookup stops at it and a NullPointerException with its resource name is thrown
 * instead of returning a partly filled object.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogDestroyLayoutBinding implements ViewBinding {
  @NonNull
  private final UIConstraintLayout rootView;

  @NonNull
  public final TextView btnTxtLeft;

  @NonNull
  public final TextView btnTxtRight;

  @NonNull
  public final Space space;

  @NonNull
  public final AppCompatTextView txtMessage;

  /**
   * Typed as AppCompatImageView even though it is bound from txt_title; the assignment in bind
   * throws ClassCastException if a different view type sits under that id.
   */
  @NonNull
  public final AppCompatImageView txtTitle;

  @NonNull
  public final View viewLineH;

  @NonNull
  public final View viewLineV;

  private DialogDestroyLayoutBinding(@NonNull UIConstraintLayout rootView,
      @NonNull TextView btnTxtLeft, @NonNull TextView btnTxtRight, @NonNull Space space,
      @NonNull AppCompatTextView txtMessage, @NonNull AppCompatImageView txtTitle,
      @NonNull View viewLineH, @NonNull View viewLineV) {
    this.rootView = rootView;
    this.btnTxtLeft = btnTxtLeft;
    this.btnTxtRight = btnTxtRight;
    this.space = space;
    this.txtMessage = txtMessage;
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
  public static DialogDestroyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, leaving the root with no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDestroyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params. Attachment, when asked for,
    // happens through addView, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.dialog_destroy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDestroyLayoutBinding bind(@NonNull View rootView) {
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

      // Even the Space and the two line views are required, so a tree that lacks any of them
      // cannot be bound.
      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.txt_message;
      AppCompatTextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatImageView txtTitle = ViewBindings.findChildViewById(rootView, id);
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

      // The root is cast last, after all seven children were found, so a wrong root type surfaces
      // as ClassCastException only in that case.
      return new DialogDestroyLayoutBinding((UIConstraintLayout) rootView, btnTxtLeft, btnTxtRight,
          space, txtMessage, txtTitle, viewLineH, viewLineV);
    }
    // id holds the first missing one in the fixed order; for example, btn_txt_left present but
    // btn_txt_right absent reports btn_txt_right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
