/*
 * Single entry point for scan lookups: it hands requests to ScanApi and wires the callbacks that
 * chain them. DownloadCheckTask first checks a scanned code against DownloadManager, and a stored
 * entry opens the download page. Otherwise lookupQrInfo fetches the QR info, and its callback
 * calls loadPaperBook to fetch the server list and open the next screen. The instance is created
 * lazily and holds no state besides the static reference to itself.
 */
package com.caldario.epaper.modules.scan.lookup;

import android.app.Activity;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.scan.bean.EpaperQRInfo;
import com.caldario.epaper.modules.scan.bean.QrBook;
import com.caldario.epaper.modules.scan.scanhelper.ScanNavigator;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadManager;
import com.caldario.mobilelib.listener.ResultListener;
import com.caldario.mobilelib.utils.TaskExecutor;

public class ScanController {

    private static ScanController scanController;
    /**
     * The unsynchronized null check is a fast path; initInstance repeats the check under the class
     * lock before constructing.
     */
    public static ScanController getInstance() {
        if (scanController == null) {
            initInstance();
        }
        return scanController;
    }
    private static synchronized void initInstance() {
        if (scanController == null) {
            scanController = new ScanController();
        }
    }


    private ScanController() {
    }

    /**
     * Clears the shared instance, so the next getInstance builds a new one. Callers that still
     * hold the old reference keep using it.
     */
    public void reset() {
        scanController = null;
    }

    public void loadQrBook(final Activity activity, final String code) {
        ScanApi.requestQrBook(code, new LoadQrBookCallback(
                this, activity, code));
    }

    /**
     * The check runs as a DownloadCheckTask handed to TaskExecutor, and this method returns
     * without waiting for it.
     */
    public void checkLocalDownload(final Activity activity, final String code, ResultListener callback) {
        final DownloadManager downloadManager = DownloadManager.getInstance();
        // Check if it has been saved in local or not.
        TaskExecutor.getInstance().execute(new DownloadCheckTask(this, downloadManager, code, activity), 10);
    }

    void openDownloadPage(final Activity activity, DownloadInfo downloadInfo,
                final String qrUrl) {
        ScanNavigator.startQRDetail(StringResources.go_back,
                activity, downloadInfo, qrUrl);
    }

    final void lookupQrInfo(final Activity activity, final String url) {
        requestQrInfo(url, new QrInfoCallback(this, activity));
    }

    public void requestQrInfo(final String url, final ResultListener callback) {
        ScanApi.requestQrInfo(url, callback);
    }

    public void loadPaperBook(int userId, String packageId, final Activity activity,
           final DownloadInfo downloadTask, final EpaperQRInfo qrInfo, final QrBook book) {
        requestServerList(userId, packageId, new BookListCallback(this,
                activity, book, downloadTask, qrInfo));
    }

    public void requestServerList(int userId,
                                  String packageId,
                                  ResultListener callback) {
        ScanApi.requestServerList(userId, packageId, callback);
    }

    public void requestPaperCode(long codeId, ResultListener callback) {
        ScanApi.requestPaperCode(codeId, callback);
    }

}
