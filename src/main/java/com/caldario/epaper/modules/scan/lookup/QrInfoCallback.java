/*
 * Handles the QR resource lookup started by ScanController.lookupQrInfo. On success it copies the
 * EpaperQRInfo into a new DownloadInfo at status 0, then asks the controller for the package's
 * server list with no QrBook, so BookListCallback opens the next screen. Cast or copy errors show
 * a fixed toast. errorCode 5001 opens the QR info screen with null entry and url and the flag
 * true; other error codes show their reason.
 */
package com.caldario.epaper.modules.scan.lookup;

import android.app.Activity;
import android.text.TextUtils;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.scan.bean.EpaperQRInfo;
import com.caldario.epaper.modules.scan.scanhelper.ScanNavigator;
import com.caldario.epaper.util.HashUtil;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.listener.ResultListener;

class QrInfoCallback extends ResultListener {
    final ScanController controller;
    final Activity activity;

    QrInfoCallback(ScanController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void success(Object result) {
        try {
            EpaperQRInfo qrInfo = (EpaperQRInfo) result;
            DownloadInfo info = new DownloadInfo();
            info.setPackageId(qrInfo.getPackageId());
            info.setProductName(qrInfo.getPackageName());
            info.setCatalogueId(qrInfo.getcId());
            info.setName(qrInfo.getcName());
            info.setCodeName(qrInfo.getCodeName());
            info.setCover(qrInfo.getPackageCover());
            info.setDownloadUrl(qrInfo.getDownLoadUrl());
            // The trailing comma gives the same url form that DownloadCheckTask sets on entries
            // that are already stored.
            info.setUrl(qrInfo.getUrl() + ",");
            // The hash is the MD5 of the download url, so the same url always gives the same hash.
            info.setHash(HashUtil.md5(qrInfo.getDownLoadUrl()));
            info.setStatus(0);
            String fileSize = qrInfo.getFileSize();
            // Only a size containing a space is split: "12.5 MB" stores "12.5". An empty size, or
            // one without a space, leaves the field unset.
            if (!TextUtils.isEmpty(fileSize) && fileSize.contains(" ")) {
                info.setFileSize(fileSize.split(" ")[0]);
            }
            // EApplication.currentUserId is read when the reply arrives, not when the scan
            // started.
            controller.loadPaperBook(
                    EApplication.currentUserId,
                    qrInfo.getPackageId(),
                    activity, info, qrInfo, null);
        } catch (Exception e) {
            e.printStackTrace();
            CWToast.makeText(activity, "无效数据",
                    1).show();
        }
    }

    @Override
    public void failed(Object result) {
        CWToast.makeText(activity, "网络异常",
                1).show();
    }

    @Override
    public void failed(int errorCode, Object reason) {
        if (errorCode == 5001) {
            ScanNavigator.startQRInfo(
                    StringResources.go_back,
                    activity, null, null, true);
        } else {
            CWToast.makeText(activity, String.valueOf
                    (reason), 1).show();
        }
    }
}
