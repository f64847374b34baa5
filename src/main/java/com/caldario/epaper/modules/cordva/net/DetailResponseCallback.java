package com.caldario.epaper.modules.cordva.net;

import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.listener.ResultListener;

final class DetailResponseCallback extends BaseRequest.ResponseCallback {
    final ResultListener listener;

    DetailResponseCallback(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void error(int code, String msg) {
        listener.failed(code, msg);
    }

    @Override
    public void success(Object responseContent, int code, int caldarioCode,
                        String msg) {
        // Success only when code and caldarioCode are both 0. Else caldarioCode is passed on, which is
        // 0 when only code is nonzero.
        if (code == 0 && caldarioCode == 0) {
            listener.success(responseContent);
        } else {
            listener.failed(caldarioCode, msg);
        }
    }
}
