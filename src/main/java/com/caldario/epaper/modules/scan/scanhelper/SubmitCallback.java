/*
 * Wraps the caller's listener for a cards submit. A successful reply first adds the reported byte
 * count to the manager's running total and then empties the manager's session, and only after that
 * does the caller hear of it. Both failure forms go straight to the caller unchanged.
 */
package com.caldario.epaper.modules.scan.scanhelper;

import com.caldario.mobilelib.listener.ResultListener;

/**
 * The reply of a cards submit: on success the taken bytes are counted, the session's cards are
 * cleared (the next card starts a new session), and the listener hears it. Failures pass through.
 */
class SubmitCallback extends ResultListener {

    final AnswerCardManager manager;
    final ResultListener listener;

    SubmitCallback(AnswerCardManager manager, ResultListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void success(Object data) {
        // Only an UploadInfo reply adds bytes. Any other successful reply still clears the
        // session.
        if (data instanceof UploadInfo) {
            manager.getUploadInfo().uploadedBytes += ((UploadInfo) data).uploadedBytes;
        }
        manager.clear();
        listener.success(data);
    }

    @Override
    public void failed(Object data) {
        listener.failed(data);
    }

    @Override
    public void failed(int errorCode, Object data) {
        listener.failed(errorCode, data);
    }
}
