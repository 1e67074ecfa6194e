// Stand-in for JPush's JPushInterface (not served here): keeps the push state (alias, stopped, badge, channel)
// in memory and answers alias operations, registration and connection to the app's JPushMessageReceiver
// through a broadcast (action JPushMessageReceiver.ACTION, sent to this package); the pushes that the phone's
// push channel brings (receive) reach the app as JPush delivers them.
package cn.jpush.android.api;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    private static boolean debugMode;
    private static boolean inited;
    private static boolean stopped;
    private static String alias;
    private static int badgeNumber;
    private static String channel;

    public static void setDebugMode(boolean debug) { debugMode = debug; }

    public static void init(Context context) {
        inited = true;
        deliver(context, JPushMessageReceiver.KIND_REGISTER, i -> i.putExtra("regId", "stand-in-" + context.getPackageName()));
        deliver(context, JPushMessageReceiver.KIND_CONNECTED, i -> i.putExtra("connected", !stopped));
    }

    public static void stopPush(Context context) {
        stopped = true;
        if (inited) deliver(context, JPushMessageReceiver.KIND_CONNECTED, i -> i.putExtra("connected", false));
    }

    public static void resumePush(Context context) {
        boolean wasStopped = stopped;
        stopped = false;
        if (inited && wasStopped) deliver(context, JPushMessageReceiver.KIND_CONNECTED, i -> i.putExtra("connected", true));
    }

    public static boolean isPushStopped(Context context) { return stopped; }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        deliverAlias(context, sequence);
    }

    public static void getAlias(Context context, int sequence) { deliverAlias(context, sequence); }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        deliverAlias(context, sequence);
    }

    public static void setBadgeNumber(Context context, int number) { badgeNumber = number; }

    public static void setChannel(Context context, String newChannel) { channel = newChannel; }

    /** 1 when the app's notifications are enabled, else 0. */
    public static int isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }

    public static void goToAppNotificationSettings(Context context) {
        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                .putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /** The alias that pushes reach this phone by (null until one is set). */
    public static String currentAlias() { return alias; }

    /**
     * A push that the push channel brought for the alias: a custom message (message) goes to the app's receiver; a
     * notification (alert) is posted and reported arrived, and its tap reports it opened and opens the app's launcher
     * activity with type push and the notification as JMessageExtra (n_extras: the push's extras).
     */
    public static void receive(Context context, String msgId, String title, String message, String alert, String extras) {
        if (message != null) deliver(context, JPushMessageReceiver.KIND_MESSAGE, i -> i.putExtra("messageId", msgId)
                .putExtra("title", title).putExtra("message", message).putExtra("extra", extras));
        if (alert == null) return;
        String json;
        try {
            json = new JSONObject().put("msg_id", msgId).put("n_title", title).put("n_content", alert)
                    .put("n_extras", new JSONObject(extras == null ? "{}" : extras)).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("extras: " + extras, e);
        }
        int id = msgId.hashCode();
        Intent opened = new Intent(JPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_KIND, JPushMessageReceiver.KIND_OPENED).putExtra("JMessageExtra", json);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("jpush", "JPush", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(id, new NotificationCompat.Builder(context, "jpush").setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title).setContentText(alert).setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, opened, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
        deliver(context, JPushMessageReceiver.KIND_ARRIVED, i -> i.putExtra("JMessageExtra", json));
    }

    private static void deliverAlias(Context context, int sequence) {
        String current = alias;
        deliver(context, JPushMessageReceiver.KIND_ALIAS,
                i -> i.putExtra("sequence", sequence).putExtra("alias", current).putExtra("errorCode", 0));
    }

    private interface Extras { void put(Intent intent); }

    private static void deliver(Context context, String kind, Extras extras) {
        Intent intent = new Intent(JPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_KIND, kind);
        extras.put(intent);
        context.sendBroadcast(intent);
    }
}
