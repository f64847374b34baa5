package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the JPush (Jiguang) push SDK, which can't be had here: init gives the device a
 * registration id, kept in preferences; no push server is contacted. PushService delivers a
 * message to the app.
 */
public class JPushInterface {

    /** The broadcast that brings the app a custom (silent) message; see PushService. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.api.MESSAGE_RECEIVED";
    /** The broadcast that tells the app a notification was shown; see PushService. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.api.NOTIFICATION_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.api.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.api.MESSAGE";
    /** The message's extra fields as JSON. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.api.EXTRA";

    /**
     * Ignored here, whereas JPush turns on debug logging.
     */
    public static void setDebugMode(boolean debug) {
    }

    /**
     * Makes a random local id, whereas JPush registers with its server for one.
     */
    public static void init(Context context) {
        SharedPreferences preferences = preferences(context);
        if (!preferences.contains("registration_id")) {
            preferences.edit().putString("registration_id",
                    UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** The id given by init, or "" before it. */
    public static String getRegistrationID(Context context) {
        return preferences(context).getString("registration_id", "");
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }
}
