package com.caldario.epaper.modules.msg.ui;

import android.text.TextUtils;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.scan.bean.EpaperQRInfo;
import com.caldario.epaper.util.DialogUtil;
import com.caldario.epaper.util.HashUtil;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadManager;
import com.caldario.mobilelib.listener.ResultListener;

/**
 * Builds a download task from the QR info and queues it, unless a matching task already exists.
 */
class EpaperQrDownloadCallback extends ResultListener
{
    final WorkDetailActivity activity;

    EpaperQrDownloadCallback(WorkDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void failed(int paramInt, Object paramObject)
    {
        WorkDetailActivity localWorkDetailActivity = activity;
        String str = String.valueOf(paramObject);
        localWorkDetailActivity.showToastError(str);
    }

    @Override
    public void failed(Object paramObject)
    {
        WorkDetailActivity localWorkDetailActivity = activity;
        int resId = StringResources.connect_disable;
        localWorkDetailActivity.showToastError(resId);
    }

    @Override
    public void success(Object paramObject)
    {
        String str1 = ((EpaperQRInfo) paramObject).getDownLoadUrl();
        // A null or empty URL stops here with a toast, and no task is built or queued.
        if (TextUtils.isEmpty(str1))
        {
            activity.showToastError(StringResources.no_download_url);
            return;
        }
        DownloadInfo localDownloadInfo = new DownloadInfo();
        String str2 = ((EpaperQRInfo) paramObject).getPackageId();
        localDownloadInfo.setPackageId(str2);
        String str3 = ((EpaperQRInfo) paramObject).getPackageName();
        localDownloadInfo.setProductName(str3);
        String str4 = ((EpaperQRInfo) paramObject).getPackageCover();
        localDownloadInfo.setCover(str4);
        String str5 = ((EpaperQRInfo) paramObject).getcId();
        localDownloadInfo.setCatalogueId(str5);
        String str6 = ((EpaperQRInfo) paramObject).getcName();
        localDownloadInfo.setName(str6);
        localDownloadInfo.setUrl(str1);
        // The key comes from the URL alone, so tasks with the same URL get the same key.
        String str7 = HashUtil.md5(str1);
        localDownloadInfo.setHash(str7);
        localDownloadInfo.setType(1);
        String str8 = ((EpaperQRInfo) paramObject).getFileSize();
        // only the number in front of the unit is kept
        if ((!TextUtils.isEmpty(str8)) && (str8.contains(" ")))
        {
            // For example, "12.5 MB" gives "12.5". A size with no space, or an empty one, leaves
            // the size unset.
            String[] arrayOfString = str8.split(" ");
            String str9 = arrayOfString[0];
            localDownloadInfo.setFileSize(str9);
        }
        // This check runs only after every field is set, because isTaskExist receives the complete
        // task. An existing task shows a tip with its package name and is not added again.
        boolean bool = DialogUtil.isTaskExist(localDownloadInfo);
        if (bool)
        {
            WorkDetailActivity localActivity = activity;
            String str10 = localDownloadInfo.getProductName();
            DialogUtil.showTaskExistTip(localActivity, str10);
            return;
        }
        DownloadManager.getInstance().start(localDownloadInfo);
    }
}
