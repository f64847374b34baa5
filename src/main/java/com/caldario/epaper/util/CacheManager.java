package com.caldario.epaper.util;

import com.caldario.epaper.application.EApplication;

/** Cached values of the signed-in user. */
public class CacheManager {

    private static CacheManager instance;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /** The suffix that keeps a key apart per user: "_" and the signed-in user's id. */
    public String getUserKey(boolean withUserId) {
        return withUserId ? "_" + EApplication.currentUserId : "";
    }
}
