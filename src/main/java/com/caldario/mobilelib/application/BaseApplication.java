package com.caldario.mobilelib.application;

import android.app.Application;

/**
 * Base of the application object: onCreate runs init(), where subclasses set up their libraries.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    protected void init() {
    }
}
