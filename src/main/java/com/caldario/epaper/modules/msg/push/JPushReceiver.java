/*
 * Relays two push actions as new broadcasts and ignores every other action. setPackage limits each
 * new intent to this app's own receivers, and putExtras copies the push's extras across unchanged.
 */
package com.caldario.epaper.modules.msg.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives the push service's messages and passes them on within the app: a custom message as
 * BROADCAST_JPUSH_GET_CUSTOM_MSG, a notification as BROADCAST_JPUSH_GET_NOTICE_MSG, each with the
 * push's extras.
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action;
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            action = "BROADCAST_JPUSH_GET_CUSTOM_MSG";
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            action = "BROADCAST_JPUSH_GET_NOTICE_MSG";
        } else {
            // Any other action sends nothing.
            return;
        }
        Intent local = new Intent(action);
        local.setPackage(context.getPackageName());
        local.putExtras(intent);
        context.sendBroadcast(local);
    }
}
