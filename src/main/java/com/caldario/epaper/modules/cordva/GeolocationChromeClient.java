/*
 * Chrome client for the userwebview page that grants every geolocation prompt. It runs Cordova's
 * default prompt handling first and then approves the requesting origin.
 */
package com.caldario.epaper.modules.cordva;

import android.webkit.GeolocationPermissions;

import org.apache.cordova.LOG;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class GeolocationChromeClient extends SystemWebChromeClient {

    final userwebview activity;

    public GeolocationChromeClient(userwebview activity, SystemWebViewEngine engine) {
        super(engine);
        this.activity = activity;
        LOG.d("userwebview", "TestChromeClient()");
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        LOG.d("userwebview", "onGeolocationPermissionsShowPrompt(" + origin + ")");
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // The arguments grant access for this origin with retain set to false, so the grant is not
        // stored and later requests prompt again.
        callback.invoke(origin, true, false);
    }
}
