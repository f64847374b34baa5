package com.caldario.epaper.modules.msg.ui;

import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.listener.ResultListener;
import com.caldario.mobilelib.bean.Main;

/**
 * Forwards the catalogue file and json version, together with the stored download context, to
 * loadModuleJson on the detail screen.
 */
class WorkDetailCatalogueCallback extends ResultListener
{
    final WorkDetailActivity activity;
    final DownloadInfo downloadTask;
    final String packageId;
    final int type;
    final String packageName;
    final String cover;
    final WorkContents contents;

    WorkDetailCatalogueCallback(WorkDetailActivity paramWorkDetailActivity, DownloadInfo paramDownloadInfo, String paramString1, int paramInt, String paramString2, String paramString3, WorkContents paramWorkContents)
    {
        this.activity = paramWorkDetailActivity;
        this.downloadTask = paramDownloadInfo;
        this.packageId = paramString1;
        this.type = paramInt;
        this.packageName = paramString2;
        this.cover = paramString3;
        this.contents = paramWorkContents;
    }

    /**
     * The payload must be an Integer string resource id. Any other type makes the cast throw.
     */
    @Override
    public void failed(Object paramObject)
    {
        CWToast.makeText(this.activity, ((Integer)paramObject).intValue(), 1, true).setToastType(0).show();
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
        String str1 = res.getCatalogueFile();
        String str2 = res.getJsonVersion();
        activity.loadModuleJson(str1, str2, downloadTask, packageId, type,
                packageName, cover, contents);
    }
}
