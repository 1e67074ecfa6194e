package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.cyvoro.miaocard.R;

import d.n0_2;
import d.p0_2;

import q3.c_2;
import q3.d_2;

/**
 * Holds the one button of state_listening_audio_empty_layout inside a FrameLayout root.
 */
public final class StateListeningAudioEmptyLayoutBinding implements c_2 {
  @n0_2
  private final FrameLayout rootView;

  @n0_2
  public final AppCompatButton btnAdd;

  private StateListeningAudioEmptyLayoutBinding(@n0_2 FrameLayout rootView,
      @n0_2 AppCompatButton btnAdd) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
  }

  @Override
  @n0_2
  public FrameLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static StateListeningAudioEmptyLayoutBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static StateListeningAudioEmptyLayoutBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is left to the flag below.
    View root = inflater.inflate(R.layout.state_listening_audio_empty_layout, parent, false);
    // A true attachToParent with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static StateListeningAudioEmptyLayoutBinding bind(@n0_2 View rootView) {
    int id = R.id.btn_add;
    AppCompatButton btnAdd = d_2.a(rootView, id);
    // With a single required view, its id goes straight into the error.
    if (btnAdd == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The layout root must be a FrameLayout, or this throws ClassCastException.
    return new StateListeningAudioEmptyLayoutBinding((FrameLayout) rootView, btnAdd);
  }
}
