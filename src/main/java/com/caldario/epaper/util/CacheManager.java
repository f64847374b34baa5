/*
 * A lazily created singleton that adds the signed-in user's id to every key, so several users on
 * one device keep separate values. getCache and putCache go through CWSys's shared serializable
 * store. The flags read booleans under fixed keys, each with its own default.
 */
package com.caldario.epaper.util;

import com.caldario.epaper.application.EApplication;
import com.caldario.libs.utils.CWSys;
import com.caldario.mobilelib.listener.ResultListener;

import java.io.IOException;
import java.io.Serializable;

/** Cached values of the signed-in user, kept in shared storage under the key and the user. */
public class CacheManager {

    private static CacheManager instance;

    /**
     * synchronized so that two threads asking at the same time get the same instance.
     */
    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /** The suffix that keeps a key apart per user: "_" and the signed-in user's id. */
    public String getUserKey(boolean withUserId) {
        // Reads EApplication.currentUserId on each call, so a key changes when the user changes:
        // for user 42, key K becomes K_42.
        return withUserId ? "_" + EApplication.currentUserId : "";
    }

    /** Whether the user has not yet opened the add-book screen. */
    public boolean isFirstLogin(boolean withUserId) {
        return CWSys.getSharedBoolean("SHARE_KEY_IS_FIRST_LOGIN" + getUserKey(withUserId), true);
    }

    public boolean isShowTip(boolean withUserId) {
        // Defaults to false when nothing is stored, unlike isFirstLogin, which defaults to true.
        return CWSys.getSharedBoolean("SHARE_KEY_IS_FIRST_SHOW_TIP" + getUserKey(withUserId), false);
    }

    /** Hands the cached value to listener.success, or calls failed(0, null) when there is none. */
    public void getCache(String key, ResultListener listener) {
        Object value;
        try {
            value = CWSys.getSharedSerializable(key + getUserKey(true));
        } catch (IOException | ClassNotFoundException e) {
            // A value that cannot be read is reported through failed(Object) with the exception,
            // not through failed(int, Object), so listeners see two kinds of failure.
            listener.failed(e);
            return;
        }
        if (value == null) {
            listener.failed(0, null);
        } else {
            listener.success(value);
        }
    }

    /** Caches value; null removes it. */
    public void putCache(String key, Serializable value) {
        try {
            CWSys.setSharedSerializable(key + getUserKey(true), value);
        } catch (IOException e) {
            // A write failure is rethrown unchecked, so a caller that does not catch it stops at
            // the write.
            throw new IllegalStateException(e);
        }
    }
}
