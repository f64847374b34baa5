/*
 * Ends the progress shown before a submit and reports the result. On success the screen's card
 * count is refreshed from the manager.
 */
package com.caldario.epaper.modules.scan.ui;

import com.caldario.epaper.R;
import com.caldario.epaper.StringResources;
import com.caldario.mobilelib.listener.ResultListener;

/** The reply of submitting the session's answer cards. */
class CardSubmitCallback extends ResultListener {
    final CaptureActivity activity;

    CardSubmitCallback(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object data) {
        activity.hideMiddleProgressBar();
        activity.showToastSuccess(R.string.scan_cards_submitted);
        activity.updateCardCount();
    }

    @Override
    public void failed(Object data) {
        activity.hideMiddleProgressBar();
        activity.showToastError(StringResources.connect_disable);
    }

    @Override
    public void failed(int errorCode, Object data) {
        activity.hideMiddleProgressBar();
        // The two-argument failure shows the reply data itself as the message text.
        activity.showToastError(String.valueOf(data));
    }
}
