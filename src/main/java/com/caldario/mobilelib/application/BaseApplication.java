/*
 * Runs the subclass hook init on start, and keeps the signed-in user as a serialized object in
 * shared storage under one fixed key, which setUserInfo writes and getUserInfo reads back.
 */
package com.caldario.mobilelib.application;

import android.app.Application;

import com.caldario.libs.utils.CWSys;
import com.caldario.mobilelib.bean.UserInfoBase;

import java.io.IOException;

/**
 * Base of the application object: onCreate runs init(), where subclasses set up their libraries.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // init runs after super.onCreate, so the Application context is ready for the libraries it
        // sets up.
        init();
    }

    protected void init() {
    }

    /** The signed-in user's information, kept in shared storage; null before sign-in. */
    public UserInfoBase getUserInfo() {
        try {
            return (UserInfoBase) CWSys.getSharedSerializable("SHARE_KEY_USER_INFO");
        } catch (IOException | ClassNotFoundException e) {
            // A read or class failure is reported as no user, just like before sign-in.
            return null;
        }
    }

    /**
     * Writes under the same key getUserInfo reads; a write failure is rethrown unchecked, so the
     * caller does not silently lose the session.
     */
    public void setUserInfo(UserInfoBase userInfo) {
        try {
            CWSys.setSharedSerializable("SHARE_KEY_USER_INFO", userInfo);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
