/*
 * Holds typed references to the LinearLayoutCompat root of activity_ble_info_layout and to its
 * five child views: a button, an edit text, a RecyclerView and two text views. Instances come only
 * from the static inflate methods or from bind. inflate builds the view tree and passes its root
 * to bind. bind resolves each child id in turn, stops at the first id it cannot find and throws
 * with that id's resource name. After a successful bind every public field is non-null and is
 * never reassigned.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityBleInfoLayoutBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind casts whatever root it receives to LinearLayoutCompat, so the
   * layout's root element must be of that type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnSendCmdCustom;

  @NonNull
  public final AppCompatEditText etCmd;

  @NonNull
  public final RecyclerView rvLog;

  @NonNull
  public final TextView txtBleInfo;

  @NonNull
  public final TextView txtBleName;

  /**
   * Private, so only bind creates instances, and bind has already null-checked every argument.
   */
  private ActivityBleInfoLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnSendCmdCustom, @NonNull AppCompatEditText etCmd,
      @NonNull RecyclerView rvLog, @NonNull TextView txtBleInfo, @NonNull TextView txtBleName) {
    this.rootView = rootView;
    this.btnSendCmdCustom = btnSendCmdCustom;
    this.etCmd = etCmd;
    this.rvLog = rvLog;
    this.txtBleInfo = txtBleInfo;
    this.txtBleName = txtBleName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent to build layout params
    // from. The view stays detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching would make it return the parent
    // rather than the inflated root. The parent is still passed so the root gets layout params
    // suited to it. attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_ble_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBleInfoLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the missing view's id,
    // and the lookups after it never run. The return below is reached only when all five views are
    // found.
    missingId: {
      id = R.id.btn_send_cmd_custom;
      AppCompatButton btnSendCmdCustom = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCmdCustom == null) {
        break missingId;
      }

      id = R.id.et_cmd;
      AppCompatEditText etCmd = ViewBindings.findChildViewById(rootView, id);
      if (etCmd == null) {
        break missingId;
      }

      id = R.id.rv_log;
      RecyclerView rvLog = ViewBindings.findChildViewById(rootView, id);
      if (rvLog == null) {
        break missingId;
      }

      id = R.id.txt_ble_info;
      TextView txtBleInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtBleInfo == null) {
        break missingId;
      }

      id = R.id.txt_ble_name;
      TextView txtBleName = ViewBindings.findChildViewById(rootView, id);
      if (txtBleName == null) {
        break missingId;
      }

      return new ActivityBleInfoLayoutBinding((LinearLayoutCompat) rootView, btnSendCmdCustom,
          etCmd, rvLog, txtBleInfo, txtBleName);
    }
    // Reached only through a break. For example, if et_cmd is absent, id holds R.id.et_cmd and the
    // message ends with a resource name of the form package:id/et_cmd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
