/*
 * Handles the rescore request for the listen-speak activity. A non-null TempLs is stored, and
 * scoring is started by simulating a tap on the make-score button. A null payload or any failure
 * shows an error toast and closes the activity.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.bean.TempLs;
import com.caldario.mobilelib.listener.ResultListener;

/**
 * 重新评测的回调
 */
class RescoreCallback extends ResultListener {

    final ListenSpeakWorkActivity activity;

    RescoreCallback(ListenSpeakWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void failed(int errorCode, Object data) {
        failed(null);
    }

    @Override
    public void failed(Object data) {
        this.activity.showToastError("重新评测失败!找不到可评测的资源");
        this.activity.finish();
    }

    @Override
    public void success(Object data) {
        // The payload is stored even when null, overwriting any earlier tempLs.
        this.activity.tempLs = ((TempLs) data);
        if (this.activity.tempLs != null)
            activity.makeScoreButton.performClick();
        else
            failed(null);
    }
}
