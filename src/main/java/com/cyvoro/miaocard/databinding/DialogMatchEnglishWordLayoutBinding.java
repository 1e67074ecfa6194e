/*
 * Binds dialog_match_english_word_layout, a FrameLayout root holding a single required TextView,
 * txtSimple. The inflate overloads create the view and call bind. bind finds txt_simple and either
 * returns a binding with both views or throws a NullPointerException naming that id.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogMatchEnglishWordLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView txtSimple;

  private DialogMatchEnglishWordLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView txtSimple) {
    this.rootView = rootView;
    this.txtSimple = txtSimple;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMatchEnglishWordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the FrameLayout root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMatchEnglishWordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params. Attachment is the separate addView step, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_match_english_word_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMatchEnglishWordLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.txt_simple;
      TextView txtSimple = ViewBindings.findChildViewById(rootView, id);
      if (txtSimple == null) {
        break missingId;
      }

      // With one child the labeled block has a single early exit, so reaching the throw always
      // means txt_simple was absent.
      return new DialogMatchEnglishWordLayoutBinding((FrameLayout) rootView, txtSimple);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
