/*
 * Binds a task-detail layout whose root is a LinearLayoutCompat. It exposes a RecyclerView, a
 * NestedScrollView, an image view, a frame, a container, four text views, a plain View and the
 * nested title bar binding as final fields. inflate builds the view tree and hands it to bind.
 * bind checks the eleven lookups in a fixed order and either constructs the binding or throws for
 * the first child not found.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTaskDetailLayoutBinding implements ViewBinding {
  /**
   * bind fills this by casting its argument to LinearLayoutCompat, so a root of another class
   * throws ClassCastException there.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView imgTaskTeacher;

  @NonNull
  public final FrameLayout layoutLoadingState;

  @NonNull
  public final UIConstraintLayout layoutTaskDesc;

  /**
   * A TitleBarLayoutBinding created in bind from the view with ID layout_title. Title bar children
   * are reached through it rather than through this class.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final RecyclerView rvCardPack;

  @NonNull
  public final NestedScrollView svTaskDesc;

  @NonNull
  public final TextView txtCardPackTitle;

  @NonNull
  public final TextView txtDeadLine;

  @NonNull
  public final TextView txtTaskDesc;

  @NonNull
  public final TextView txtTeacherName;

  /**
   * Declared as plain View, so any view class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View viewLine;

  /**
   * Private, so instances exist only through bind. Each argument has already been checked there.
   */
  private ActivityTaskDetailLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView imgTaskTeacher, @NonNull FrameLayout layoutLoadingState,
      @NonNull UIConstraintLayout layoutTaskDesc, @NonNull TitleBarLayoutBinding layoutTitle,
      @NonNull RecyclerView rvCardPack, @NonNull NestedScrollView svTaskDesc,
      @NonNull TextView txtCardPackTitle, @NonNull TextView txtDeadLine,
      @NonNull TextView txtTaskDesc, @NonNull TextView txtTeacherName, @NonNull View viewLine) {
    this.rootView = rootView;
    this.imgTaskTeacher = imgTaskTeacher;
    this.layoutLoadingState = layoutLoadingState;
    this.layoutTaskDesc = layoutTaskDesc;
    this.layoutTitle = layoutTitle;
    this.rvCardPack = rvCardPack;
    this.svTaskDesc = svTaskDesc;
    this.txtCardPackTitle = txtCardPackTitle;
    this.txtDeadLine = txtDeadLine;
    this.txtTaskDesc = txtTaskDesc;
    this.txtTeacherName = txtTeacherName;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    // Same object that was passed to bind, not a newly inflated view.
    return rootView;
  }

  @NonNull
  public static ActivityTaskDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not turned into layout params, and
    // nothing attaches the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the layout root itself. Attaching,
    // when asked, is done below with addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_task_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskDetailLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.img_task_teacher;
      AppCompatImageView imgTaskTeacher = ViewBindings.findChildViewById(rootView, id);
      if (imgTaskTeacher == null) {
        break missingId;
      }

      id = R.id.layout_loading_state;
      FrameLayout layoutLoadingState = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadingState == null) {
        break missingId;
      }

      id = R.id.layout_task_desc;
      UIConstraintLayout layoutTaskDesc = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskDesc == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Wraps the found view. Only this single view was null-checked above.
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.rvCardPack;
      RecyclerView rvCardPack = ViewBindings.findChildViewById(rootView, id);
      if (rvCardPack == null) {
        break missingId;
      }

      id = R.id.sv_task_desc;
      NestedScrollView svTaskDesc = ViewBindings.findChildViewById(rootView, id);
      if (svTaskDesc == null) {
        break missingId;
      }

      id = R.id.txt_card_pack_title;
      TextView txtCardPackTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCardPackTitle == null) {
        break missingId;
      }

      id = R.id.txt_dead_line;
      TextView txtDeadLine = ViewBindings.findChildViewById(rootView, id);
      if (txtDeadLine == null) {
        break missingId;
      }

      id = R.id.txt_task_desc;
      TextView txtTaskDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtTaskDesc == null) {
        break missingId;
      }

      id = R.id.txt_teacher_name;
      TextView txtTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (txtTeacherName == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Runs only after all eleven lookups succeeded.
      return new ActivityTaskDetailLayoutBinding((LinearLayoutCompat) rootView, imgTaskTeacher,
          layoutLoadingState, layoutTaskDesc, binding_layoutTitle, rvCardPack, svTaskDesc,
          txtCardPackTitle, txtDeadLine, txtTaskDesc, txtTeacherName, viewLine);
    }
    // Converts the leftover integer ID into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
