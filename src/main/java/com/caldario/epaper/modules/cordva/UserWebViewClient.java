/*
 * A Cordova system web view client that keeps a reference to its owning screen and adds no
 * behaviour beyond the engine's default client.
 */
package com.caldario.epaper.modules.cordva;

import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/** The web view client that the user web view test screen sets on its own web view. */
public class UserWebViewClient extends SystemWebViewClient {

    final userwebview activity;

    public UserWebViewClient(userwebview activity, SystemWebViewEngine engine) {
        super(engine);
        this.activity = activity;
    }
}
