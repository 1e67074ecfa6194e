/*
 * Binds an empty-state layout that has a FrameLayout root and a single button with the btn_add id.
 * inflate passes the root to bind. bind requires that button among the root's descendants and
 * throws with its resource name when it is absent.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StateListeningAudioEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnAdd;

  /**
   * Private, so the button reference is always one that bind found.
   */
  private StateListeningAudioEmptyLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnAdd) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StateListeningAudioEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StateListeningAudioEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching is a separate step that needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.state_listening_audio_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StateListeningAudioEmptyLayoutBinding bind(@NonNull View rootView) {
    // The btn_add id is shared with the device empty-state layout. The lookup is confined to this
    // root, so a button with that id in another layout is not found here.
    int id = R.id.btn_add;
    AppCompatButton btnAdd = ViewBindings.findChildViewById(rootView, id);
    if (btnAdd == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ClassCastException if the root is not a FrameLayout.
    return new StateListeningAudioEmptyLayoutBinding((FrameLayout) rootView, btnAdd);
  }
}
