/*
 * Receives a package's main data on the work message screen. It forwards the catalogue file and
 * json version, plus the download task, package id, content type, package name, cover and contents
 * captured in the constructor, to loadModuleJson. A failure without a code shows the Integer
 * resource in data as a toast. Coded failures are ignored.
 */
package com.caldario.epaper.modules.msg.ui;

import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.listener.ResultListener;
import com.caldario.mobilelib.bean.Main;

class WorkMessageDownloadCallback extends ResultListener
{
    final WorkMessageActivity activity;
    final DownloadInfo downloadTask;
    final String packageId;
    final int contentType;
    final String packageName;
    final String cover;
    final WorkContents contents;

    WorkMessageDownloadCallback(WorkMessageActivity paramWorkMessageActivity, DownloadInfo paramDownloadInfo, String paramString1, int paramInt, String paramString2, String paramString3, WorkContents paramWorkContents)
    {
        this.activity = paramWorkMessageActivity;
        this.downloadTask = paramDownloadInfo;
        this.packageId = paramString1;
        this.contentType = paramInt;
        this.packageName = paramString2;
        this.cover = paramString3;
        this.contents = paramWorkContents;
    }

    @Override
    public void failed(Object paramObject)
    {
        WorkMessageActivity localObject = activity;
        // data must be an Integer resource id, or the cast throws before the toast.
        int resId = ((Integer)paramObject).intValue();
        CWToast.makeText(localObject, resId, 1, true).setToastType(0).show();
    }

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
        // The two response values lead, and the remaining arguments follow in constructor order.
        activity.loadModuleJson(str1, str2, downloadTask, packageId, contentType, packageName, cover, contents);
    }
}
