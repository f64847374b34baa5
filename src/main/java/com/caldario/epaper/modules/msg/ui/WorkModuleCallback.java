/*
 * Keeps the WorkDetailActivity it was built for but overrides no callback, so each reply gets
 * ResultListener's own handling.
 */
package com.caldario.epaper.modules.msg.ui;

import com.caldario.mobilelib.listener.ResultListener;

/**
 * The reply of telling the server that a work is opened; the screen goes on whatever it is, so
 * nothing is done with it.
 */
class WorkModuleCallback extends ResultListener {

    final WorkDetailActivity activity;

    WorkModuleCallback(WorkDetailActivity activity) {
        this.activity = activity;
    }
}
