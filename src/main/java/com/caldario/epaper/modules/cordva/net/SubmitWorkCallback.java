/*
 * Relays each submitWork result to the caller's ResultListener as it is, adding a debug log under
 * the Volley tag after either kind of failure.
 */
package com.caldario.epaper.modules.cordva.net;

import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.listener.ResultListener;

class SubmitWorkCallback extends ResultListener {
    final PaperApiClient client;
    final ResultListener callback;

    SubmitWorkCallback(PaperApiClient client, ResultListener callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void failed(int reason, Object errorInfo) {
        // Because the caller runs first, an exception thrown from its failed stops the log line
        // below from being written.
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
