/*
 * Turns the result of a QR-info request into a download task and starts it. On success, the
 * package and chapter data are copied into a new DownloadInfo. A missing url, or a task that
 * already exists, ends the flow with a toast or tip instead of starting a download. A failure with
 * a code shows the data as text, and a failure without one shows a fixed connection message.
 */
package com.caldario.epaper.modules.msg.ui;

import android.text.TextUtils;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.scan.bean.EpaperQRInfo;
import com.caldario.epaper.util.DialogUtil;
import com.caldario.epaper.util.HashUtil;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadManager;
import com.caldario.mobilelib.listener.ResultListener;

class EpaperQrDownloadCallback extends ResultListener
{
    final WorkDetailActivity activity;

    EpaperQrDownloadCallback(WorkDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void failed(int errorCode, Object data)
    {
        // String.valueOf turns a null data value into the text "null" rather than throwing.
        activity.showToastError(String.valueOf(data));
    }

    @Override
    public void failed(Object data)
    {
        activity.showToastError(StringResources.connect_disable);
    }

    @Override
    public void success(Object data)
    {
        EpaperQRInfo qrInfo = (EpaperQRInfo) data;
        String url = qrInfo.getDownLoadUrl();
        if (TextUtils.isEmpty(url))
        {
            activity.showToastError(StringResources.no_download_url);
            return;
        }
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setPackageId(qrInfo.getPackageId());
        downloadInfo.setProductName(qrInfo.getPackageName());
        downloadInfo.setCover(qrInfo.getPackageCover());
        downloadInfo.setCatalogueId(qrInfo.getcId());
        downloadInfo.setName(qrInfo.getcName());
        downloadInfo.setUrl(url);
        // The hash is the MD5 of the url, so two QR results with the same url give tasks with the
        // same hash.
        downloadInfo.setHash(HashUtil.md5(url));
        downloadInfo.setType(1);
        String fileSize = qrInfo.getFileSize();
        // only the number in front of the unit is kept
        if ((!TextUtils.isEmpty(fileSize)) && (fileSize.contains(" ")))
        {
            // For example, "12.5 MB" stores "12.5". A value with no space, such as "12.5MB",
            // leaves the size unset.
            downloadInfo.setFileSize(fileSize.split(" ")[0]);
        }
        // The check receives the fully built task. When it reports a match, a tip naming the
        // product is shown and start is skipped.
        if (DialogUtil.isTaskExist(downloadInfo))
        {
            DialogUtil.showTaskExistTip(activity, downloadInfo.getProductName());
            return;
        }
        DownloadManager.getInstance().start(downloadInfo);
    }
}
