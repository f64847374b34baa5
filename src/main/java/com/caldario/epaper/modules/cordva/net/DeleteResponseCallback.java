package com.caldario.epaper.modules.cordva.net;

import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.listener.ResultListener;

final class DeleteResponseCallback extends BaseRequest.ResponseCallback {
    final ResultListener listener;

    DeleteResponseCallback(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void error(int code, String msg) {
        listener.failed(code, msg);
    }

    @Override
    public void success(Object responseContent, int code, int caldarioCode,
                        String msg) {
        // Both codes must be 0 for success. Otherwise failed receives caldarioCode, so a nonzero
        // code alone fails with reason 0.
        if (code == 0 && caldarioCode == 0) {
            listener.success(responseContent);
        } else {
            listener.failed(caldarioCode, msg);
        }
    }
}
