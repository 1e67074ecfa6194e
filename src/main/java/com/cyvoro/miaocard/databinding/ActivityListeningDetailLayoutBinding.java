/*
 * Holds typed references to every required child of the listening detail layout, so callers reach
 * them without repeated lookups. Callers either use an inflate method, which inflates
 * R.layout.activity_listening_detail_layout and passes its root to bind, or call bind on a view
 * that is already inflated. bind looks up each required child id in a fixed order. It then builds
 * the instance through the private constructor, or throws naming the first id it could not find.
 * All fields are final, so the references stay the same for the life of the instance.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvoro.common.widget.alpha.UIAlphaLinearLayout;
import com.cyvoro.common.widget.alpha.UIAlphaTextView;
import com.cyvoro.common.widget.layout.UIFrameLayout;
import com.cyvoro.common.widget.layout.UIImageView;
import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;
import com.noober.background.view.BLConstraintLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Final, and its constructor is private, so every instance comes from bind, which has already
 * found all thirty-four child views.
 */
public final class ActivityListeningDetailLayoutBinding implements ViewBinding {
  /**
   * Private, unlike the child fields, and reached only through getRoot. It is the same view that
   * was passed to bind, cast to LinearLayoutCompat, so the layout's root element must be of that
   * type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * A ConstraintLayout Group draws nothing itself, yet it is looked up by id like the visible
   * views, and bind fails if it is absent.
   */
  @NonNull
  public final Group groupEdit;

  @NonNull
  public final Group groupUnEdit;

  @NonNull
  public final Guideline guidelineOpt;

  @NonNull
  public final UIImageView imgAssociatedTextBatch;

  @NonNull
  public final UIImageView imgAudioAdd;

  @NonNull
  public final UIImageView imgAudioSelect;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final UIImageView imgListeningCover;

  @NonNull
  public final AppCompatImageView imgListeningNameEdit;

  @NonNull
  public final AppCompatImageView imgMore;

  @NonNull
  public final AppCompatImageView imgPlayerState;

  @NonNull
  public final AppCompatImageView imgSelectAllState;

  @NonNull
  public final AppCompatImageView imgSyncState;

  @NonNull
  public final AppCompatImageView imgTopBg;

  @NonNull
  public final UILinearLayout layoutAudioCopy;

  @NonNull
  public final UILinearLayout layoutAudioDelete;

  @NonNull
  public final FrameLayout layoutAudioList;

  @NonNull
  public final UILinearLayout layoutAudioMove;

  @NonNull
  public final ConstraintLayout layoutAudioOptMenu;

  @NonNull
  public final LinearLayoutCompat layoutAudioPlay;

  @NonNull
  public final BLConstraintLayout layoutListeningAudios;

  @NonNull
  public final UIFrameLayout layoutMore;

  @NonNull
  public final UIAlphaLinearLayout layoutSelectAll;

  @NonNull
  public final UILinearLayout layoutSync;

  @NonNull
  public final FrameLayout layoutSystemBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TextView txtAudioCount;

  @NonNull
  public final TextView txtAudioListTitle;

  @NonNull
  public final TextView txtAudioPlayingDuration;

  @NonNull
  public final TextView txtAudioPlayingName;

  @NonNull
  public final UIAlphaTextView txtComplete;

  @NonNull
  public final TextView txtListeningName;

  @NonNull
  public final TextView txtSync;

  /**
   * Arguments are positional, and many share a type: six plain TextView and seven
   * AppCompatImageView parameters. Swapping two of the same type still compiles but binds the
   * wrong views, so this order must match the argument order in bind's constructor call.
   */
  private ActivityListeningDetailLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Group groupEdit, @NonNull Group groupUnEdit, @NonNull Guideline guidelineOpt,
      @NonNull UIImageView imgAssociatedTextBatch, @NonNull UIImageView imgAudioAdd,
      @NonNull UIImageView imgAudioSelect, @NonNull AppCompatImageView imgBack,
      @NonNull UIImageView imgListeningCover, @NonNull AppCompatImageView imgListeningNameEdit,
      @NonNull AppCompatImageView imgMore, @NonNull AppCompatImageView imgPlayerState,
      @NonNull AppCompatImageView imgSelectAllState, @NonNull AppCompatImageView imgSyncState,
      @NonNull AppCompatImageView imgTopBg, @NonNull UILinearLayout layoutAudioCopy,
      @NonNull UILinearLayout layoutAudioDelete, @NonNull FrameLayout layoutAudioList,
      @NonNull UILinearLayout layoutAudioMove, @NonNull ConstraintLayout layoutAudioOptMenu,
      @NonNull LinearLayoutCompat layoutAudioPlay, @NonNull BLConstraintLayout layoutListeningAudios,
      @NonNull UIFrameLayout layoutMore, @NonNull UIAlphaLinearLayout layoutSelectAll,
      @NonNull UILinearLayout layoutSync, @NonNull FrameLayout layoutSystemBack,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull TextView txtAudioCount, @NonNull TextView txtAudioListTitle,
      @NonNull TextView txtAudioPlayingDuration, @NonNull TextView txtAudioPlayingName,
      @NonNull UIAlphaTextView txtComplete, @NonNull TextView txtListeningName,
      @NonNull TextView txtSync) {
    // No null checks are needed here, because bind reaches the constructor only after every lookup
    // has returned a view.
    this.rootView = rootView;
    this.groupEdit = groupEdit;
    this.groupUnEdit = groupUnEdit;
    this.guidelineOpt = guidelineOpt;
    this.imgAssociatedTextBatch = imgAssociatedTextBatch;
    this.imgAudioAdd = imgAudioAdd;
    this.imgAudioSelect = imgAudioSelect;
    this.imgBack = imgBack;
    this.imgListeningCover = imgListeningCover;
    this.imgListeningNameEdit = imgListeningNameEdit;
    this.imgMore = imgMore;
    this.imgPlayerState = imgPlayerState;
    this.imgSelectAllState = imgSelectAllState;
    this.imgSyncState = imgSyncState;
    this.imgTopBg = imgTopBg;
    this.layoutAudioCopy = layoutAudioCopy;
    this.layoutAudioDelete = layoutAudioDelete;
    this.layoutAudioList = layoutAudioList;
    this.layoutAudioMove = layoutAudioMove;
    this.layoutAudioOptMenu = layoutAudioOptMenu;
    this.layoutAudioPlay = layoutAudioPlay;
    this.layoutListeningAudios = layoutListeningAudios;
    this.layoutMore = layoutMore;
    this.layoutSelectAll = layoutSelectAll;
    this.layoutSync = layoutSync;
    this.layoutSystemBack = layoutSystemBack;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.txtAudioCount = txtAudioCount;
    this.txtAudioListTitle = txtAudioListTitle;
    this.txtAudioPlayingDuration = txtAudioPlayingDuration;
    this.txtAudioPlayingName = txtAudioPlayingName;
    this.txtComplete = txtComplete;
    this.txtListeningName = txtListeningName;
    this.txtSync = txtSync;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater creates no LayoutParams from the root element's layout
   * attributes; they take effect only once the caller adds the view to a parent.
   */
  @NonNull
  public static ActivityListeningDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to the inflater and attaches afterwards if asked. The inflater can still
   * use parent to build matching LayoutParams, and bind always receives the layout's own root
   * rather than the parent. If attachToParent is true, parent must be non-null, because addView is
   * called on it.
   */
  @NonNull
  public static ActivityListeningDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_listening_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a required view is missing, the root is already added to
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any view whose subtree carries these ids, including one inflated elsewhere, not only
   * on roots from inflate.
   */
  @NonNull
  public static ActivityListeningDetailLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup breaks out of this block on null and skips the constructor call. Leaving the
    // block leads to the throw below, with id still holding the id that failed. Example: if
    // group_edit through img_audio_select are found but img_back is not, id is R.id.img_back at
    // the break. The later lookups never run, and the message names img_back even if other views
    // are also missing.
    missingId: {
      id = R.id.group_edit;
      // findChildViewById runs findViewById on each child of rootView, so rootView's own id is
      // never matched. Its generic return is assigned without a cast, so a view of the wrong class
      // fails at this assignment with ClassCastException rather than returning null.
      Group groupEdit = ViewBindings.findChildViewById(rootView, id);
      if (groupEdit == null) {
        break missingId;
      }

      id = R.id.group_un_edit;
      Group groupUnEdit = ViewBindings.findChildViewById(rootView, id);
      if (groupUnEdit == null) {
        break missingId;
      }

      // A Guideline is a layout helper with no drawing of its own, but it is still a required
      // child here.
      id = R.id.guideline_opt;
      Guideline guidelineOpt = ViewBindings.findChildViewById(rootView, id);
      if (guidelineOpt == null) {
        break missingId;
      }

      id = R.id.img_associated_text_batch;
      UIImageView imgAssociatedTextBatch = ViewBindings.findChildViewById(rootView, id);
      if (imgAssociatedTextBatch == null) {
        break missingId;
      }

      id = R.id.img_audio_add;
      UIImageView imgAudioAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgAudioAdd == null) {
        break missingId;
      }

      id = R.id.img_audio_select;
      UIImageView imgAudioSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgAudioSelect == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_listening_cover;
      UIImageView imgListeningCover = ViewBindings.findChildViewById(rootView, id);
      if (imgListeningCover == null) {
        break missingId;
      }

      id = R.id.img_listening_name_edit;
      AppCompatImageView imgListeningNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgListeningNameEdit == null) {
        break missingId;
      }

      id = R.id.img_more;
      AppCompatImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.img_player_state;
      AppCompatImageView imgPlayerState = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayerState == null) {
        break missingId;
      }

      id = R.id.img_select_all_state;
      AppCompatImageView imgSelectAllState = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectAllState == null) {
        break missingId;
      }

      id = R.id.img_sync_state;
      AppCompatImageView imgSyncState = ViewBindings.findChildViewById(rootView, id);
      if (imgSyncState == null) {
        break missingId;
      }

      id = R.id.img_top_bg;
      AppCompatImageView imgTopBg = ViewBindings.findChildViewById(rootView, id);
      if (imgTopBg == null) {
        break missingId;
      }

      id = R.id.layout_audio_copy;
      UILinearLayout layoutAudioCopy = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudioCopy == null) {
        break missingId;
      }

      id = R.id.layout_audio_delete;
      UILinearLayout layoutAudioDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudioDelete == null) {
        break missingId;
      }

      id = R.id.layout_audio_list;
      FrameLayout layoutAudioList = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudioList == null) {
        break missingId;
      }

      id = R.id.layout_audio_move;
      UILinearLayout layoutAudioMove = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudioMove == null) {
        break missingId;
      }

      id = R.id.layout_audio_opt_menu;
      ConstraintLayout layoutAudioOptMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudioOptMenu == null) {
        break missingId;
      }

      id = R.id.layout_audio_play;
      LinearLayoutCompat layoutAudioPlay = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudioPlay == null) {
        break missingId;
      }

      // BLConstraintLayout from the background library is found the same way as the platform
      // types; only the declared class differs.
      id = R.id.layout_listening_audios;
      BLConstraintLayout layoutListeningAudios = ViewBindings.findChildViewById(rootView, id);
      if (layoutListeningAudios == null) {
        break missingId;
      }

      id = R.id.layout_more;
      UIFrameLayout layoutMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutMore == null) {
        break missingId;
      }

      id = R.id.layout_select_all;
      UIAlphaLinearLayout layoutSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectAll == null) {
        break missingId;
      }

      id = R.id.layout_sync;
      UILinearLayout layoutSync = ViewBindings.findChildViewById(rootView, id);
      if (layoutSync == null) {
        break missingId;
      }

      id = R.id.layout_system_back;
      FrameLayout layoutSystemBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutSystemBack == null) {
        break missingId;
      }

      // The id resource names here are camelCase, unlike the snake_case ones elsewhere; the field
      // name comes out the same either way.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.txt_audio_count;
      TextView txtAudioCount = ViewBindings.findChildViewById(rootView, id);
      if (txtAudioCount == null) {
        break missingId;
      }

      id = R.id.txt_audio_list_title;
      TextView txtAudioListTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtAudioListTitle == null) {
        break missingId;
      }

      id = R.id.txt_audio_playing_duration;
      TextView txtAudioPlayingDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtAudioPlayingDuration == null) {
        break missingId;
      }

      id = R.id.txt_audio_playing_name;
      TextView txtAudioPlayingName = ViewBindings.findChildViewById(rootView, id);
      if (txtAudioPlayingName == null) {
        break missingId;
      }

      id = R.id.txt_complete;
      // txtComplete is the only text field declared as UIAlphaTextView; the other text fields are
      // plain TextView.
      UIAlphaTextView txtComplete = ViewBindings.findChildViewById(rootView, id);
      if (txtComplete == null) {
        break missingId;
      }

      id = R.id.txt_listening_name;
      TextView txtListeningName = ViewBindings.findChildViewById(rootView, id);
      if (txtListeningName == null) {
        break missingId;
      }

      id = R.id.txt_sync;
      TextView txtSync = ViewBindings.findChildViewById(rootView, id);
      if (txtSync == null) {
        break missingId;
      }

      // rootView is cast only here, after all lookups succeed. A root of another type throws
      // ClassCastException instead of the missing-view error.
      return new ActivityListeningDetailLayoutBinding((LinearLayoutCompat) rootView, groupEdit,
          groupUnEdit, guidelineOpt, imgAssociatedTextBatch, imgAudioAdd, imgAudioSelect, imgBack,
          imgListeningCover, imgListeningNameEdit, imgMore, imgPlayerState, imgSelectAllState,
          imgSyncState, imgTopBg, layoutAudioCopy, layoutAudioDelete, layoutAudioList,
          layoutAudioMove, layoutAudioOptMenu, layoutAudioPlay, layoutListeningAudios, layoutMore,
          layoutSelectAll, layoutSync, layoutSystemBack, recyclerView, smartRefreshLayout,
          txtAudioCount, txtAudioListTitle, txtAudioPlayingDuration, txtAudioPlayingName,
          txtComplete, txtListeningName, txtSync);
    }
    // The resource name has the package:type/entry form, e.g. com.cyvoro.miaocard:id/txt_sync, which
    // identifies the missing view better than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need not catch it. Reaching this line means the inflated
    // layout lacks one of the ids this class requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
