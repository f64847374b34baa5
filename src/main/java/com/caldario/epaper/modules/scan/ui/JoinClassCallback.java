/*
 * Handles the server's reply to the apply-code join started in CaptureActivity.handleDecode. On
 * success it empties the cached class list, makes the joined class the default when none is set,
 * then closes the scan screen. On failure it shows the error and restarts the paused scanner.
 */
package com.caldario.epaper.modules.scan.ui;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.util.CacheManager;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.mobilelib.listener.ResultListener;

import java.io.IOException;

/**
 * The reply of joining the scanned class: the cached class list is dropped (the class picker
 * reads it anew), a pupil without a class gets the joined one as the class the homework tab
 * goes by (in memory and stored), and the screen closes.
 */
class JoinClassCallback extends ResultListener {
    final CaptureActivity activity;

    JoinClassCallback(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object data) {
        // Emptying the class-list key keeps the picker from offering the list cached before the
        // join.
        CacheManager.getInstance().putCache("SHARE_KEY_CLASS_LIST", null);
        EApplication application = EApplication.getInstance();
        // A pupil who already has a default class keeps it; only a pupil without one adopts the
        // joined class.
        if (application.getDefaultClazz() == null) {
            application.setDefaultClazz((Clazz) data);
            try {
                // The key is the default-class key plus the user key, so each user's default is
                // stored apart.
                CWSys.setSharedSerializable("SHARE_KEY_CLASS_DEFAULT"
                        + CacheManager.getInstance().getUserKey(true), (Clazz) data);
            } catch (IOException e) {
                // A failed store is only logged: the in-memory default is already set, and the
                // join still counts as done.
                CWLog.e("scan", "default class not stored: " + e);
            }
        }
        activity.showToastSuccess(StringResources.join_class_success);
        activity.finish();
    }

    @Override
    public void failed(Object data) {
        activity.showToastError(StringResources.connect_disable);
        // Scanning paused at the decode, so it must be restarted for another try.
        activity.resetScan();
    }

    @Override
    public void failed(int errorCode, Object data) {
        activity.showToastError(String.valueOf(data));
        activity.resetScan();
    }
}
