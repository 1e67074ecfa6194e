/*
 * Binds the activity_message_setting_layout view tree to typed fields, including two SwitchButton
 * views and the included title bar as a nested TitleBarLayoutBinding. inflate inflates the layout
 * and hands its root to bind. bind checks each of nine ids in order and either returns a binding
 * with every field set or throws naming the first one absent. The object keeps only these final
 * references.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyvoro.common.widget.SwitchButton;
import com.cyvoro.common.widget.layout.UIImageView;
import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A returned instance always has the root and all nine child references set.
 */
public final class ActivityMessageSettingLayoutBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it is given to LinearLayoutCompat, so the layout's top
   * element must be that type or binding fails with ClassCastException.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final UIImageView image1;

  @NonNull
  public final LinearLayoutCompat layoutState;

  @NonNull
  public final UILinearLayout layoutSystemNotification;

  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final LinearLayout messagePushLayout;

  @NonNull
  public final LinearLayout messageReceiverLayout;

  @NonNull
  public final SwitchButton switchPushPersonalise;

  @NonNull
  public final SwitchButton switchReceiver;

  @NonNull
  public final AppCompatTextView txtSystemNotificationState;

  /**
   * Only bind calls this, after confirming that every argument was found.
   */
  private ActivityMessageSettingLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull UIImageView image1, @NonNull LinearLayoutCompat layoutState,
      @NonNull UILinearLayout layoutSystemNotification,
      @NonNull TitleBarLayoutBinding layoutTitle, @NonNull LinearLayout messagePushLayout,
      @NonNull LinearLayout messageReceiverLayout, @NonNull SwitchButton switchPushPersonalise,
      @NonNull SwitchButton switchReceiver,
      @NonNull AppCompatTextView txtSystemNotificationState) {
    this.rootView = rootView;
    this.image1 = image1;
    this.layoutState = layoutState;
    this.layoutSystemNotification = layoutSystemNotification;
    this.layoutTitle = layoutTitle;
    this.messagePushLayout = messagePushLayout;
    this.messageReceiverLayout = messageReceiverLayout;
    this.switchPushPersonalise = switchPushPersonalise;
    this.switchReceiver = switchReceiver;
    this.txtSystemNotificationState = txtSystemNotificationState;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attachment.
   */
  @NonNull
  public static ActivityMessageSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent fixed at false so the call returns the layout root rather than
    // the parent; parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_message_setting_layout, parent, false);
    // When asked to attach, the root is added afterwards as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up image1, layout_state, layout_system_notification, layout_title and the rest in that
   * order, and the first null result ends the search. If only switch_receiver were missing, eight
   * lookups would run and the message would name switch_receiver.
   */
  @NonNull
  public static ActivityMessageSettingLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image1;
      UIImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.layout_state;
      LinearLayoutCompat layoutState = ViewBindings.findChildViewById(rootView, id);
      if (layoutState == null) {
        break missingId;
      }

      id = R.id.layout_system_notification;
      UILinearLayout layoutSystemNotification = ViewBindings.findChildViewById(rootView, id);
      if (layoutSystemNotification == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // Fetched as a plain View and wrapped by TitleBarLayoutBinding.bind, which resolves the
      // included layout's own children.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.message_push_layout;
      LinearLayout messagePushLayout = ViewBindings.findChildViewById(rootView, id);
      if (messagePushLayout == null) {
        break missingId;
      }

      id = R.id.message_receiver_layout;
      LinearLayout messageReceiverLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageReceiverLayout == null) {
        break missingId;
      }

      id = R.id.switch_push_personalise;
      SwitchButton switchPushPersonalise = ViewBindings.findChildViewById(rootView, id);
      if (switchPushPersonalise == null) {
        break missingId;
      }

      id = R.id.switch_receiver;
      SwitchButton switchReceiver = ViewBindings.findChildViewById(rootView, id);
      if (switchReceiver == null) {
        break missingId;
      }

      id = R.id.txt_system_notification_state;
      AppCompatTextView txtSystemNotificationState = ViewBindings.findChildViewById(rootView, id);
      if (txtSystemNotificationState == null) {
        break missingId;
      }

      return new ActivityMessageSettingLayoutBinding((LinearLayoutCompat) rootView, image1,
          layoutState, layoutSystemNotification, binding_layoutTitle, messagePushLayout,
          messageReceiverLayout, switchPushPersonalise, switchReceiver, txtSystemNotificationState);
    }
    // Reached only through a break; id still holds the missing view's id, which is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
