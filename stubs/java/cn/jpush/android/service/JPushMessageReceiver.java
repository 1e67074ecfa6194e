// Stand-in for JPush's JPushMessageReceiver (not served here): receives the stand-in JPushInterface's broadcasts
// (action ACTION, registered in the manifest) and hands each to the matching callback; an opened notification
// then opens the app's launcher activity (by name, not as a launcher tap) with type push and the notification
// (JMessageExtra), as the app's pushes ask.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Each broadcast goes to one callback, chosen by its kind extra, and a missing or unknown kind is
 * dropped. onMultiActionClicked, onNotifyMessageDismiss and onCommandResult are never called by
 * this stub. JPush calls them for notification action buttons, dismissed notifications and command
 * results.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_KIND = "kind";
    public static final String KIND_REGISTER = "register";
    public static final String KIND_CONNECTED = "connected";
    public static final String KIND_ALIAS = "alias";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_ARRIVED = "arrived";
    public static final String KIND_OPENED = "opened";

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (KIND_REGISTER.equals(kind)) {
            onRegister(context, intent.getStringExtra("regId"));
        } else if (KIND_CONNECTED.equals(kind)) {
            onConnected(context, intent.getBooleanExtra("connected", false));
        } else if (KIND_ALIAS.equals(kind)) {
            onAliasOperatorResult(context, new JPushMessage(intent.getIntExtra("sequence", 0),
                    intent.getStringExtra("alias"), intent.getIntExtra("errorCode", 0)));
        } else if (KIND_MESSAGE.equals(kind)) {
            CustomMessage message = new CustomMessage();
            message.messageId = intent.getStringExtra("messageId");
            message.title = intent.getStringExtra("title");
            message.message = intent.getStringExtra("message");
            message.extra = intent.getStringExtra("extra");
            onMessage(context, message);
        } else if (KIND_ARRIVED.equals(kind)) {
            onNotifyMessageArrived(context, notification(intent));
        } else if (KIND_OPENED.equals(kind)) {
            onNotifyMessageOpened(context, notification(intent));
            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launcher != null) context.startActivity(new Intent().setComponent(launcher.getComponent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("type", "push").putExtra("JMessageExtra", intent.getStringExtra("JMessageExtra")));
        }
    }

    private static NotificationMessage notification(Intent intent) {
        NotificationMessage message = new NotificationMessage();
        try {
            JSONObject json = new JSONObject(intent.getStringExtra("JMessageExtra"));
            message.msgId = json.optString("msg_id");
            message.notificationTitle = json.optString("n_title");
            message.notificationContent = json.optString("n_content");
            message.notificationExtras = json.optString("n_extras");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return message;
    }

    public void onMessage(Context context, CustomMessage customMessage) {}

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {}

    public void onMultiActionClicked(Context context, Intent intent) {}

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {}

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {}

    public void onRegister(Context context, String registrationId) {}

    public void onConnected(Context context, boolean isConnected) {}

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {}

    public void onCommandResult(Context context, CmdMessage cmdMessage) {}
}
