/*
 * Supplies the access token that the HTTP layer attaches to requests, and reacts when the server
 * rejects it. Both methods work on one shared-storage entry, ACCESS_TOKEN_KEY, which getVerifyInfo
 * reads fresh on every call. A token saved or cleared elsewhere therefore counts from the next
 * request, and with no token the map is empty.
 */
package com.caldario.epaper.application;

import com.caldario.epaper.util.LoginUtil;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.volley.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives each request the signed-in user's access token; once the server refuses it, the token is
 * forgotten and the sign-in screen opens.
 */
class AppVerifyInfoListener implements HttpRequest.VerifyInfoListener {

    static final String ACCESS_TOKEN_KEY = "SHARE_KEY_ACCESS_TOKEN";

    final EApplication app;

    AppVerifyInfoListener(EApplication application) {
        this.app = application;
    }

    @Override
    public Map<String, String> getVerifyInfo() {
        Map<String, String> info = new HashMap<String, String>();
        String token = CWSys.getSharedString(ACCESS_TOKEN_KEY, null);
        if (token != null) {
            info.put("access_token", token);
        }
        return info;
    }

    @Override
    public void onVerifyFailed() {
        // The key is cleared before the sign-in screen opens, so later requests no longer carry
        // the rejected token.
        CWSys.setSharedString(ACCESS_TOKEN_KEY, null);
        LoginUtil.toLogin(app);
    }
}
