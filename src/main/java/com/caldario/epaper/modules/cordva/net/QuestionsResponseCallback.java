package com.caldario.epaper.modules.cordva.net;

import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.listener.ResultListener;

/**
 * Sends only server replies with both codes at zero to success; everything else goes to failed.
 */
final class QuestionsResponseCallback extends BaseRequest.ResponseCallback {
    final ResultListener listener;

    QuestionsResponseCallback(ResultListener callback) {
        this.listener = callback;
    }

    @Override
    public void error(int code, String msg) {
        listener.failed(code, msg);
    }

    @Override
    public void success(Object responseContent, int code, int caldarioCode,
                        String msg) {
        // Any pair other than both zero reports caldarioCode, so a nonzero code with caldarioCode 0
        // fails with reason 0.
        if (code == 0 && caldarioCode == 0) {
            listener.success(responseContent);
        } else {
            listener.failed(caldarioCode, msg);
        }
    }
}
