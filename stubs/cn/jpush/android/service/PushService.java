/*
 * A plain class whose static methods a test calls. In JPush, PushService is an Android service
 * that takes messages from the push server.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * Stand-in for the push SDK's service, which can't be had here: it hands a pushed message to the
 * app as the service does on the device, as a broadcast within the app's package
 * (JPushInterface.ACTION_MESSAGE_RECEIVED for a custom message, ACTION_NOTIFICATION_RECEIVED for a
 * notification) carrying the title, the text and the extra fields. No push server is contacted:
 * the start command or a test calls it.
 */
public class PushService {

    /** Delivers a custom message. */
    public static void receiveMessage(Context context, String message, String extras) {
        deliver(context, JPushInterface.ACTION_MESSAGE_RECEIVED, null, message, extras);
    }

    /** Delivers a notification. */
    public static void receiveNotification(Context context, String title, String message, String extras) {
        deliver(context, JPushInterface.ACTION_NOTIFICATION_RECEIVED, title, message, extras);
    }

    private static void deliver(Context context, String action, String title, String message,
                                String extras) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_TITLE, title);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        context.sendBroadcast(intent);
    }
}
