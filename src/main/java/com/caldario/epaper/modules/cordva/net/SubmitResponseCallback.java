package com.caldario.epaper.modules.cordva.net;

import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.listener.ResultListener;

final class SubmitResponseCallback extends BaseRequest.ResponseCallback {
    final ResultListener listener;

    SubmitResponseCallback(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void error(int code, String msg) {
        listener.failed(code, msg);
    }

    @Override
    public void success(Object responseContent, int code, int caldarioCode,
                        String msg) {
        // Success needs both code and caldarioCode at 0. Otherwise caldarioCode is reported, so a
        // nonzero code with caldarioCode 0 fails with 0.
        if (code == 0 && caldarioCode == 0) {
            listener.success(responseContent);
        } else {
            listener.failed(caldarioCode, msg);
        }
    }
}
