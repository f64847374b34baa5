/*
 * Handles two kinds of result through one listener. A TRUE flag means a saved record exists, so
 * loading it is started. A TempLs that has states is stored as the activity's resultCache.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.bean.TempLs;
import com.caldario.mobilelib.listener.ResultListener;

/**
 * Reads the kept record of an earlier listen-speak sitting: its flag, then the record itself
 * into resultCache.
 */
class SavedRecordCallback extends ResultListener {
    final ListenSpeakWorkActivity activity;

    SavedRecordCallback(ListenSpeakWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object data) {
        if (Boolean.TRUE.equals(data)) {
            activity.loadSavedRecord();
        } else if (data instanceof TempLs && ((TempLs) data).getStates() != null) {
            activity.resultCache = (TempLs) data;
        }
    }
}
