/*
 * Binds the three required child views of the activity_share_tools_layout resource, whose root is
 * a LinearLayoutCompat, to public final fields. inflate creates the tree and passes its root to
 * bind. bind looks up recyclerView, txt_share and txt_upload_log in that order and throws a
 * NullPointerException naming the first one absent.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvoro.common.widget.layout.UITextView;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityShareToolsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView txtShare;

  @NonNull
  public final UITextView txtUploadLog;

  private ActivityShareToolsLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView txtShare,
      @NonNull UITextView txtUploadLog) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.txtShare = txtShare;
    this.txtUploadLog = txtUploadLog;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareToolsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent, so no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareToolsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below rather than by the inflater, and only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_share_tools_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareToolsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With recyclerView present and txt_share absent, the break leaves id at R.id.txt_share. The
    // message then names txt_share, and txt_upload_log is never checked.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txt_share;
      TextView txtShare = ViewBindings.findChildViewById(rootView, id);
      if (txtShare == null) {
        break missingId;
      }

      id = R.id.txt_upload_log;
      UITextView txtUploadLog = ViewBindings.findChildViewById(rootView, id);
      if (txtUploadLog == null) {
        break missingId;
      }

      // The cast needs a LinearLayoutCompat root.
      return new ActivityShareToolsLayoutBinding((LinearLayoutCompat) rootView, recyclerView,
          txtShare, txtUploadLog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
