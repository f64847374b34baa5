/*
 * Passes each result of the getQuestionsByVersions request on to the caller's ResultListener
 * unchanged, and logs the reason or error info under the Volley tag after a failure.
 */
package com.caldario.epaper.modules.cordva.net;

import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.listener.ResultListener;

class CorrectPaperCallback extends ResultListener {
    final PaperApiClient client;
    final ResultListener callback;

    CorrectPaperCallback(PaperApiClient client, ResultListener callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void failed(int reason, Object errorInfo) {
        // The caller is told first and the log line is written after, so an exception thrown by
        // the caller's failed skips the log.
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
