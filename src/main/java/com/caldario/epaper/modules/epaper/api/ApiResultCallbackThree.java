/*
 * Turns a ResponseCallback outcome into a ResultListener call, passing the result on only when
 * resultCode and errorCode are both 0; any other pair reports failed(errorCode, errorReason). The
 * listener must be non-null.
 */
package com.caldario.epaper.modules.epaper.api;

import com.caldario.libs.utils.volley.BaseRequest.ResponseCallback;
import com.caldario.mobilelib.listener.ResultListener;

/**
 * 接口结果的统一处理.
 */
final class ApiResultCallbackThree extends ResponseCallback {

    final ResultListener listener;

    ApiResultCallbackThree(ResultListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void error(int reCode, String errorReason) {
        listener.failed(reCode, errorReason);
    }

    @Override
    public void success(Object result, int resultCode, int errorCode, String errorReason) {
        if (resultCode == 0 && errorCode == 0) {
            listener.success(result);
        } else {
            listener.failed(errorCode, errorReason);
        }
    }
}
