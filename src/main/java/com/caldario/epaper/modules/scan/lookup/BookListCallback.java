/*
 * Handles the server-list reply started by ScanController.loadPaperBook and chooses the next
 * screen. A non-empty list with a QrBook builds an EpaperInfo from the book, attaches the first
 * server and opens the catalog. A non-empty list without a book, or an empty list, opens the QR
 * info screen for the download entry and URL; the two cases differ only in the final flag.
 * Failures and unusable data show a toast.
 */
package com.caldario.epaper.modules.scan.lookup;

import android.app.Activity;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.launch.ActivityLauncher;
import com.caldario.epaper.modules.scan.bean.EpaperQRInfo;
import com.caldario.epaper.modules.scan.bean.QrBook;
import com.caldario.epaper.modules.scan.scanhelper.ScanNavigator;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.List;

class BookListCallback extends ResultListener {
    final ScanController controller;
    final Activity activity;
    final QrBook book;
    final DownloadInfo downloadTask;
    final EpaperQRInfo qrInfo;

    BookListCallback(ScanController controller, Activity activity, QrBook book,
                     DownloadInfo downloadTask, EpaperQRInfo qrInfo) {
        this.controller = controller;
        this.activity = activity;
        this.book = book;
        this.downloadTask = downloadTask;
        this.qrInfo = qrInfo;
    }

    @SuppressWarnings(value = {"unchecked"})
    @Override
    public void success(Object result) {
        try {
            // A result that is not a List, or is null, throws here or at isEmpty, and the catch
            // below shows a fixed toast.
            List<EpaperInfo.Server> list = (List<EpaperInfo.Server>) result;
            if (!list.isEmpty() ) {
                if (null != book) {
                    EpaperInfo epaperInfo = new EpaperInfo();
                    // Ids are stored on EpaperInfo as strings; concatenating with an empty string
                    // turns the book's id into text.
                    epaperInfo.setPackageId("" + book.getPackageId());
                    epaperInfo.setBookIntro(book.getBookIntro());
	                epaperInfo.setCover(book.getCover());
	                epaperInfo.setGrade(book.getGradeId());
                    epaperInfo.setProductName(book.getPackageName());
                    epaperInfo.setPackageType(book.getPackageType());
                    epaperInfo.setPeriod(book.getPeriodId());
                    epaperInfo.setProductId("" + book.getProductId());
                    epaperInfo.setSubjectId(book.getSubjectId());
                    
                    // Only the first server in the list is used.
                    epaperInfo.setServer(list.get(0));
                    ActivityLauncher.startCatalog(StringResources.go_back,
                            activity, epaperInfo, 3, -1);
                } else {
                    // In this branch qrInfo must be non-null, or getUrl throws and the catch shows
                    // the toast. The last argument is false here and true in the empty-list
                    // branch.
                    ScanNavigator.startQRInfo(StringResources.go_back,
                            activity, downloadTask, qrInfo.getUrl(), false);
                }
            } else {
                ScanNavigator.startQRInfo(StringResources.go_back,
                        activity, downloadTask, qrInfo.getUrl(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CWToast.makeText(activity, "无效数据",
                    1).show();
        }
    }

    @Override
    public void failed(Object result) {
        // Transport failures arrive here with the VolleyError from the error listener, and its
        // string form becomes the toast text.
        CWToast.makeText(activity, String.valueOf
                (result), 1).show();
    }

    @Override
    public void failed(int errorCode, Object reason) {
        // Status and server-reported failures ignore the code and reason and show a fixed message.
        CWToast.makeText(activity, "网络异常",
                1).show();
    }
}
