/*
 * Relays each getErrorBookList result unchanged to the caller's ResultListener, and logs the
 * reason or error info under the Volley tag once a failure has been passed on.
 */
package com.caldario.epaper.modules.cordva.net;

import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.listener.ResultListener;

class WorkDetailCallback extends ResultListener {
    final PaperApiClient client;
    final ResultListener callback;

    WorkDetailCallback(PaperApiClient client, ResultListener callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void failed(int reason, Object errorInfo) {
        // The log comes after the caller is notified, so it is skipped if the caller's failed
        // throws.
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
