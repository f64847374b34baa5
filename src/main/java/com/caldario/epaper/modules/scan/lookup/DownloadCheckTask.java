/*
 * Decides, from the scanned code, whether DownloadManager already knows the QR entry. A known
 * entry gets its url set to the code plus a trailing comma and goes straight to the download page.
 * An unknown code is looked up on the server through the controller.
 */
package com.caldario.epaper.modules.scan.lookup;

import android.app.Activity;

import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadManager;

class DownloadCheckTask implements Runnable {
    final ScanController controller;
    final DownloadManager downloadManager;
    final String code;
    final Activity activity;

    DownloadCheckTask(ScanController controller, DownloadManager downloadManager,
                      String code, Activity activity) {
        this.controller = controller;
        this.downloadManager = downloadManager;
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void run() {

        DownloadInfo info = downloadManager.getInfo(code);
        if (null == info) {
            // If not saved in local, fetch the information (include the download url), and then open download page
            controller.lookupQrInfo(activity, code);
        } else {
            // The trailing comma matches the url form that QrInfoCallback gives newly fetched
            // entries.
            info.setUrl(code + ",");
            controller.openDownloadPage(activity, info, code);
        }
    }
}
