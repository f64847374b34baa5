/*
 * Records who is signed in, in two places: the token and user id in shared storage, which survive
 * the process, and the user on EApplication for the running app. signIn writes both, restore reads
 * the id back at start, and loadClasses relies on the id they set. toLogin and backToMain move
 * between the sign-in and main screens.
 */
package com.caldario.epaper.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.dao.MeRequest;
import com.caldario.epaper.ui.LoginActivity;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.libs.utils.CWSys;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.launch.BaseLauncher;
import com.caldario.mobilelib.listener.ResultListener;

import java.io.Serializable;
import java.util.List;

/** Sign-in: the sign-in screen, the signed-in user, and the way back to the main screen. */
public class LoginUtil {

    static final String ACCESS_TOKEN_KEY = "SHARE_KEY_ACCESS_TOKEN";
    static final String USER_KEY = "SHARE_PRE_CURR_LOGIN_USER";

    /** Opens the sign-in screen. */
    public static void toLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Goes back to the main screen, closing the screens above it. */
    public static void backToMain(int bizID, Activity activity) {
        Intent intent = BaseLauncher.createIntent(bizID, activity, MainActivity.class);
        // CLEAR_TOP closes the screens above an existing main screen, and SINGLE_TOP hands that
        // screen the intent instead of creating a new one. If the task has no main screen, a new
        // one is started.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /** Keeps the signed-in user: the requests then carry its token and id. */
    public static void signIn(String accessToken, UserInfoBase user) {
        CWSys.setSharedString(ACCESS_TOKEN_KEY, accessToken);
        // Stored as a long. restore reads it back and casts it to int.
        CWSys.setSharedLong(USER_KEY, user.getUserId());
        EApplication.getInstance().setUserInfo(user);
        EApplication.currentUserId = user.getUserId();
    }

    /** Restores the user signed in before; false when nobody is. */
    public static boolean restore() {
        // A missing id reads as the default 0, which restore reports as nobody signed in.
        EApplication.currentUserId = (int) CWSys.getSharedLong(USER_KEY, 0);
        // Both the id and the token must be present. The id is set on EApplication even when this
        // returns false.
        return EApplication.currentUserId != 0 && CWSys.getSharedString(ACCESS_TOKEN_KEY, null) != null;
    }

    /**
     * Fetches the signed-in user's classes and keeps them: the list under SHARE_KEY_CLASS_LIST,
     * the first as the default class (none without a class); then hands the list to listener.
     */
    public static void loadClasses(final ResultListener listener) {
        MeRequest.getClassList(EApplication.currentUserId, new ResultListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void success(Object data) {
                List<Clazz> classes = (List<Clazz>) data;
                // An empty list gives a null default class, which is stored as the default both in
                // memory and in the cache.
                Clazz first = classes.isEmpty() ? null : classes.get(0);
                EApplication.getInstance().setClazzList(classes);
                EApplication.getInstance().setDefaultClazz(first);
                // putCache keys by the current user's id, so the list is cached for the user who
                // signed in.
                CacheManager.getInstance().putCache("SHARE_KEY_CLASS_LIST", (Serializable) classes);
                CacheManager.getInstance().putCache("SHARE_KEY_CLASS_DEFAULT", first);
                // listener is told of success only after both cache entries are written.
                listener.success(classes);
            }

            @Override
            public void failed(Object data) {
                // Failures are passed on unchanged, keeping whether they carried a code.
                listener.failed(data);
            }

            @Override
            public void failed(int errorCode, Object data) {
                listener.failed(errorCode, data);
            }
        });
    }
}
