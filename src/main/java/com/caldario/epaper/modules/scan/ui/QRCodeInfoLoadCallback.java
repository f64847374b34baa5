/*
 * Flattens the per-module resource lists returned for the QR detail screen into one QRCodeInfo.
 * Each resource is tagged with its module's id, so a row still knows its module. The result is
 * then stored on the activity and shown.
 */
package com.caldario.epaper.modules.scan.ui;

import android.widget.Toast;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.scan.bean.QRCodeDetail;
import com.caldario.epaper.modules.scan.bean.QRCodeInfo;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.List;

/**
 * Second step of the QR detail screen: every resource of the chapter's modules, each marked with
 * its module's id, becomes one row of the activity's qrCodeInfo, which showDetail then lists.
 */
class QRCodeInfoLoadCallback extends ResultListener {
    final EpaperQRDetailActivity activity;

    QRCodeInfoLoadCallback(EpaperQRDetailActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void success(Object obj) {
        QRCodeInfo all = new QRCodeInfo();
        // Order is kept: modules come in reply order, and each module's resources in their own
        // order. For example, modules with 2 and 3 resources give 5 rows.
        for (QRCodeInfo info : (List<QRCodeInfo>) obj) {
            for (QRCodeDetail detail : info.getResourceList()) {
                // A module without module info leaves its resources' module id as it was.
                if (info.getModuleInfo() != null) {
                    detail.setModuleId(info.getModuleInfo().getModuleId());
                }
                // This relies on a new QRCodeInfo having a writable, non-null resource list.
                all.getResourceList().add(detail);
            }
        }
        activity.qrCodeInfo = all;
        activity.showDetail();
    }

    @Override
    public void failed(int code, Object obj) {
        CWToast.makeText(activity, StringResources.file_no_exist, Toast.LENGTH_LONG,
                true).setToastType(0).show();
    }
}
