/*
 * Turns a ResponseCallback outcome into a ResultListener call: success only when resultCode and
 * errorCode are both 0, otherwise failed with errorCode and errorReason. The listener is used
 * unchecked, so it must be non-null.
 */
package com.caldario.epaper.modules.epaper.api;

import com.caldario.libs.utils.volley.BaseRequest.ResponseCallback;
import com.caldario.mobilelib.listener.ResultListener;

/**
 * 接口结果的统一处理.
 */
final class ApiResultCallbackTwo extends ResponseCallback {

    final ResultListener listener;

    ApiResultCallbackTwo(ResultListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void error(int reCode, String errorReason) {
        listener.failed(reCode, errorReason);
    }

    @Override
    public void success(Object result, int resultCode, int errorCode, String errorReason) {
        // For example, resultCode 1 with errorCode 0 still goes to failed, passing errorCode 0.
        if (resultCode == 0 && errorCode == 0) {
            listener.success(result);// 这里暂时不判断result不为null
        } else {
            listener.failed(errorCode, errorReason);
        }
    }
}
