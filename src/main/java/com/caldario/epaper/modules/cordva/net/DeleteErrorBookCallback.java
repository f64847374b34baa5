/*
 * Forwards each deleteErrorBook result to the caller's ResultListener as it is and writes a
 * Volley-tagged debug line after either kind of failure.
 */
package com.caldario.epaper.modules.cordva.net;

import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.listener.ResultListener;

class DeleteErrorBookCallback extends ResultListener {
    final PaperApiClient client;
    final ResultListener callback;

    DeleteErrorBookCallback(PaperApiClient client, ResultListener callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void failed(int reason, Object errorInfo) {
        // The caller is notified before logging, so if its failed throws, nothing is logged.
        callback.failed(reason, errorInfo);
        CWLog.d("Volley", "=========" + reason);
    }

    @Override
    public void failed(Object errorInfo) {
        callback.failed(errorInfo);
        CWLog.d("Volley", "=========" + errorInfo);
    }

    @Override
    public void success(Object info) {
        callback.success(info);
    }
}
