/*
 * Turns the paper-code reply into ResultListener calls. success is called only when reqCode and
 * resCode are both 0; otherwise failed gets resCode and desc. HTTP-level errors pass their status
 * and message through unchanged.
 */
package com.caldario.epaper.modules.scan.lookup;

import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.listener.ResultListener;

final class PaperCodeResponseCallback extends BaseRequest.ResponseCallback {
    final ResultListener callback;

    PaperCodeResponseCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void error(int statusCode, String errorMessage) {
        callback.failed(statusCode, errorMessage);
    }

    @Override
    public void success(Object result, int reqCode, int resCode,
                        String desc) {
        if (reqCode == 0 && resCode == 0) {
            callback.success(result);
        } else {
            // For resCode 5158, a fixed message replaces the server's desc before it is passed on.
            if (resCode == 5158) {
                desc = "试卷编码不存在！";
            }
            callback.failed(resCode, desc);
        }
    }
}
