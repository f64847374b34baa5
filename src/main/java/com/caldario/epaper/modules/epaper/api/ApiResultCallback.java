/*
 * Turns a ResponseCallback outcome into a ResultListener call: success only when resultCode and
 * errorCode are both 0, otherwise failed with errorCode and errorReason. success skips a null
 * listener, but error calls it without that check.
 */
package com.caldario.epaper.modules.epaper.api;

import com.caldario.libs.utils.volley.BaseRequest.ResponseCallback;
import com.caldario.mobilelib.listener.ResultListener;

/**
 * 接口结果的统一处理.
 */
final class ApiResultCallback extends ResponseCallback {

    final ResultListener listener;

    ApiResultCallback(ResultListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void error(int reCode, String errorReason) {
        listener.failed(reCode, errorReason);
    }

    @Override
    public void success(Object result, int resultCode, int errorCode, String errorReason) {
        // For example, resultCode 0 with errorCode 5 reports failed(5, errorReason) rather than
        // success.
        if (resultCode == 0 && errorCode == 0) {
            if (listener != null) {
                listener.success(result);
            }
        } else {
            if (listener != null) {
                listener.failed(errorCode, errorReason);
            }
        }
    }
}
