package com.caldario.epaper.modules.msg.ui;

import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.List;

/**
 * Turns the module list into one module and a resource index for this work, then opens it with the
 * context captured at construction.
 */
class WorkDetailModuleCallback extends ResultListener
{
    final WorkDetailActivity activity;
    final WorkContents contents;
    final String packageId;
    final DownloadInfo downloadTask;
    final String packageName;
    final String cover;
    final String chapterName;

    WorkDetailModuleCallback(WorkDetailActivity paramWorkDetailActivity, WorkContents paramWorkContents, String paramString1, DownloadInfo paramDownloadInfo, String paramString2, String paramString3, String paramString4)
    {
        this.activity = paramWorkDetailActivity;
        this.contents = paramWorkContents;
        this.packageId = paramString1;
        this.downloadTask = paramDownloadInfo;
        this.packageName = paramString2;
        this.cover = paramString3;
        this.chapterName = paramString4;
    }

    /**
     * The payload must be an Integer string resource id. Otherwise the cast throws.
     */
    @Override
    public void failed(Object paramObject)
    {
        WorkDetailActivity localWorkDetailActivity = activity;
        int i = ((Integer)paramObject).intValue();
        localWorkDetailActivity.showToastError(i);
    }

    /**
     * Coded failures are ignored.
     */
    @Override
    public void failed(int paramInt, Object paramObject)
    {
    }

    /**
     * The order is fixed. The module is found first because the resource index is looked up inside
     * that module, and both values are passed to openModuleByType along with the stored package,
     * download, cover and chapter values.
     */
    @Override
    public void success(Object paramObject)
    {
        List<Module> localList = (List<Module>)paramObject;
        WorkDetailActivity localWorkDetailActivity1 = activity;
        WorkContents localWorkContents = contents;
        Module localModule = localWorkDetailActivity1.findMatchingModule(localList, localWorkContents);
        WorkDetailActivity localWorkDetailActivity2 = activity;
        WorkContents localWorkContents1 = contents;
        int i = localWorkDetailActivity2.findResourceIndex(localModule, localWorkContents1);
        WorkDetailActivity localWorkDetailActivity3 = activity;
        String str1 = packageId;
        WorkContents localWorkContents2 = contents;
        DownloadInfo localDownloadInfo = downloadTask;
        String str2 = packageName;
        String str3 = cover;
        String str4 = chapterName;
        localWorkDetailActivity3.openModuleByType(str1, localWorkContents2, localDownloadInfo, localModule, i, str2, str3, str4);
    }
}
