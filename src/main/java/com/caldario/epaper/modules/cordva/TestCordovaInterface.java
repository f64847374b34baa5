/*
 * Cordova interface for the test activity that watches for page-load messages. It forwards every
 * message to the base implementation unchanged.
 */
package com.caldario.epaper.modules.cordva;

import android.app.Activity;

import org.apache.cordova.CordovaInterfaceImpl;

class TestCordovaInterface extends CordovaInterfaceImpl {

    final CordovaWebViewTestActivity activity;

    TestCordovaInterface(CordovaWebViewTestActivity testActivity, Activity hostActivity) {
        super(hostActivity);
        this.activity = testActivity;
    }

    public Object onMessage(String id, Object data) {
        // remember every finished page url
        if ("onPageFinished".equals(id)) {
            // Each finished page URL is queued before onLoadOver runs, so that call can already
            // see the newest entry.
            this.activity.messageQueue.add((String) data);
            this.activity.onLoadOver();
        }

        return super.onMessage(id, data);
    }
}
