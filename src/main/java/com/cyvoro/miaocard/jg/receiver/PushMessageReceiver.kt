/*
 * Handles JPush callbacks for the app. Most of them only log the event. A custom message is
 * forwarded to CommonVM. The connection state is mirrored into PushManager, and on connect the
 * current user id is set as the push alias. Alias operation results are handed back to
 * PushManager.
 */
package com.cyvoro.miaocard.jg.receiver

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import app.common.CommonVM
import app.push.PushManager
import app.user.UserSession
import app.util3.logDebug

/** 自定义接收 JPush 消息
 */
class PushMessageReceiver : JPushMessageReceiver() {

    companion object {
        private const val TAG = "PushMessageReceiver"
    }

    //收到自定义消息
    override fun onMessage(
        context: Context,
        customMessage: CustomMessage
    ) {
        super.onMessage(context, customMessage)
        logDebug("[onMessage]:$customMessage", TAG)
        // The message contents are only logged; CommonVM is signalled without any payload.
        CommonVM.onCustomMessage()
    }

    //点击通知打开页面
    override fun onNotifyMessageOpened(
        context: Context?, notificationMessage: NotificationMessage?
    ) {
        super.onNotifyMessageOpened(context, notificationMessage)
        logDebug("[onNotifyMessageOpened]:$notificationMessage", TAG)
    }

    //点击通知栏按钮的回调
    override fun onMultiActionClicked(
        context: Context?, intent: Intent?
    ) {
        super.onMultiActionClicked(context, intent)
        logDebug("[onMultiActionClicked] 用户点击了通知栏按钮", TAG)
        // The button identity arrives as a string extra under the JPush action key, and the
        // branches below only log which button it was.
        val nActionExtra: String? = intent!!.extras!!.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        if (nActionExtra == null) {
            logDebug("ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null", TAG)
            return
        }
        // Only "my_extra1" to "my_extra3" are recognised; any other value falls to the "undefined
        // button" log line.
        when (nActionExtra) {
            "my_extra1" -> logDebug("[onMultiActionClicked] 用户点击通知栏按钮一", "PushMessageReceiver")
            "my_extra2" -> logDebug("[onMultiActionClicked] 用户点击通知栏按钮二", "PushMessageReceiver")
            "my_extra3" -> logDebug("[onMultiActionClicked] 用户点击通知栏按钮三", "PushMessageReceiver")
            else -> logDebug("[onMultiActionClicked] 用户点击通知栏按钮未定义", "PushMessageReceiver")
        }
    }

    //消息到达，仅仅是个通知
    override fun onNotifyMessageArrived(
        context: Context?, notificationMessage: NotificationMessage?
    ) {
        super.onNotifyMessageArrived(context, notificationMessage)
        logDebug("[onNotifyMessageArrived]:$notificationMessage", TAG)
    }

    //清除通知栏
    override fun onNotifyMessageDismiss(
        context: Context?, notificationMessage: NotificationMessage?
    ) {
        super.onNotifyMessageDismiss(context, notificationMessage)
        logDebug("[onNotifyMessageDismiss]:$notificationMessage", TAG)
    }

    //通知栏消息注册成功通知
    override fun onRegister(context: Context?, s: String?) {
        super.onRegister(context, s)
        logDebug("[onRegister]:$s", TAG)
    }

    //连接状态回调
    override fun onConnected(context: Context?, b: Boolean) {
        super.onConnected(context, b)
        logDebug("[onConnected]:$b", TAG)
        // The push flag follows every connect and disconnect, so a lost connection turns it off
        // until the next true callback.
        PushManager.setEnabled(b)
        if (b) {
            // Binds this device to the signed-in user by using the user id, as a string, as the
            // alias; this is re-sent on every reconnect.
            PushManager.setAlias(UserSession.getUserId().toString(), null)
        }
    }

    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onAliasOperatorResult(context, jPushMessage)
        // A null message is ignored, so PushManager only sees results that carry data.
        jPushMessage?.let { PushManager.handleAliasResult(it) }
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        super.onCommandResult(context, cmdMessage)
        logDebug("[onCommandResult]:$cmdMessage", TAG)
    }
}
