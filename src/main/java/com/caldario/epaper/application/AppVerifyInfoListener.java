package com.caldario.epaper.application;

import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.volley.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives each request the signed-in user's access token, and forgets the token once the server
 * refuses it.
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
        CWSys.setSharedString(ACCESS_TOKEN_KEY, null);
    }
}
