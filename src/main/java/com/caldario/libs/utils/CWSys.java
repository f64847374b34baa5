/*
 * Keeps one static SharedPreferences, private to the app and opened by setContext. Every getter
 * and setter goes through that field and throws NullPointerException if setContext has not run.
 * Setters use apply. Serializable values are stored as Base64 strings among the plain string keys.
 */
package com.caldario.libs.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Values kept in the application's shared preferences. setContext must run first, at start.
 */
public class CWSys {

    private static SharedPreferences preferences;

    public static void setContext(Context context) {
        // Each call reopens the same named file and replaces the stored reference.
        preferences = context.getSharedPreferences("caldario_sys", Context.MODE_PRIVATE);
    }

    public static String getSharedString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void setSharedString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a get right
        // after this sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public static boolean getSharedBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void setSharedBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static int getSharedInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static void setSharedInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static long getSharedLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static void setSharedLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /** Stores the object's serialized form; null removes the key. */
    public static void setSharedSerializable(String key, Serializable value) throws IOException {
        if (value == null) {
            preferences.edit().remove(key).apply();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Java serialization and then Base64 without line breaks store the object as an ordinary
        // string.
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(value);
        out.close();
        setSharedString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
    }

    /** The object stored under key, or null when there is none. */
    public static Object getSharedSerializable(String key) throws IOException, ClassNotFoundException {
        // Reads back the string that setSharedSerializable wrote. The stream is closed in finally
        // even when readObject throws.
        String text = getSharedString(key, null);
        if (text == null) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
