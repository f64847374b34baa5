/*
 * Maps the server-list reply to ResultListener calls. The result goes to success only when reqCode
 * and resCode are both 0; any other pair reports resCode and desc. HTTP errors report their status
 * and message.
 */
package com.caldario.epaper.modules.scan.lookup;

import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.listener.ResultListener;

final class ServerListResponseCallback extends BaseRequest.ResponseCallback {
    final ResultListener callback;

    ServerListResponseCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void success(Object result, int reqCode, int resCode,
                        String desc) {
        if (reqCode == 0 && resCode == 0) {
            callback.success(result);
        } else {
            callback.failed(resCode, desc);
        }
    }

    @Override
    public void error(int statusCode, String errorMessage) {
        callback.failed(statusCode, errorMessage);
    }
}
