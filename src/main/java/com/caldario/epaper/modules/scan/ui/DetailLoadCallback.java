/*
 * Receives the chapter's main json for EpaperQRDetailActivity. It passes the catalogue file that
 * json names to loadModules, which is the next step of the load.
 */
package com.caldario.epaper.modules.scan.ui;

import android.widget.Toast;

import com.caldario.epaper.StringResources;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.bean.Main;
import com.caldario.mobilelib.listener.ResultListener;

/**
 * First step of the QR detail screen: the chapter's main json names its module list, which
 * loadModules reads next. A chapter that can't be read shows file_no_exist.
 */
class DetailLoadCallback extends ResultListener {
    final EpaperQRDetailActivity activity;

    DetailLoadCallback(EpaperQRDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object obj) {
        // The reply must be a Main.
        activity.loadModules(((Main) obj).getCatalogueFile());
    }

    @Override
    public void failed(int code, Object obj) {
        CWToast.makeText(activity, StringResources.file_no_exist, Toast.LENGTH_LONG,
                true).setToastType(0).show();
    }
}
