package com.caldario.epaper.modules.msg.ui;

import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.mobilelib.listener.ResultListener;
import com.caldario.mobilelib.bean.Main;

/**
 * Forwards the catalogue file and json version from Main, with the stored context, to
 * loadModuleAndOpen rather than loadModuleJson.
 */
class WorkDetailResourceCallback extends ResultListener
{
    final WorkDetailActivity activity;
    final String packageId;
    final WorkContents contents;
    final DownloadInfo downloadTask;
    final String packageName;
    final String cover;

    WorkDetailResourceCallback(WorkDetailActivity paramWorkDetailActivity, String paramString1, WorkContents paramWorkContents, DownloadInfo paramDownloadInfo, String paramString2, String paramString3)
    {
        this.activity = paramWorkDetailActivity;
        this.packageId = paramString1;
        this.contents = paramWorkContents;
        this.downloadTask = paramDownloadInfo;
        this.packageName = paramString2;
        this.cover = paramString3;
    }

    /**
     * The payload must be an Integer string resource id. Otherwise the cast throws.
     */
    @Override
    public void failed(Object paramObject)
    {
        activity.showToastError(((Integer)paramObject).intValue());
    }

    /**
     * Coded failures are ignored and show no message.
     */
    @Override
    public void failed(int paramInt, Object paramObject)
    {
    }

    @Override
    public void success(Object paramObject)
    {
        Main res = (Main) paramObject;
        WorkDetailActivity localWorkDetailActivity = activity;
        String str1 = packageId;
        WorkContents localWorkContents = contents;
        DownloadInfo localDownloadInfo = downloadTask;
        String str2 = res.getCatalogueFile();
        String str3 = res.getJsonVersion();
        String str4 = packageName;
        String str5 = cover;
        localWorkDetailActivity.loadModuleAndOpen(str1, localWorkContents, localDownloadInfo, str2, str3, str4, str5);
    }
}
