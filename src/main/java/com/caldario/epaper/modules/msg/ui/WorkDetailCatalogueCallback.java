/*
 * Receives a package's main data and passes its catalogue file and json version, followed by the
 * values captured at construction, to the activity's loadModuleJson. A failure without a code
 * shows the Integer resource in data as a toast. Coded failures are ignored.
 */
package com.caldario.epaper.modules.msg.ui;

import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.listener.ResultListener;
import com.caldario.mobilelib.bean.Main;

class WorkDetailCatalogueCallback extends ResultListener
{
    final WorkDetailActivity activity;
    final DownloadInfo downloadTask;
    final String doWorkId;
    final int moduleId;
    final String commentContent;
    final String resourceName;
    final WorkContents contents;

    WorkDetailCatalogueCallback(WorkDetailActivity activity, DownloadInfo downloadTask, String doWorkId, int moduleId, String commentContent, String resourceName, WorkContents contents)
    {
        this.activity = activity;
        this.downloadTask = downloadTask;
        this.doWorkId = doWorkId;
        this.moduleId = moduleId;
        this.commentContent = commentContent;
        this.resourceName = resourceName;
        this.contents = contents;
    }

    @Override
    public void failed(Object data)
    {
        // data must be an Integer resource id, or the cast throws.
        CWToast.makeText(this.activity, ((Integer)data).intValue(), 1, true).setToastType(0).show();
    }

    @Override
    public void failed(int errorCode, Object data)
    {
    }

    @Override
    public void success(Object data)
    {
        Main res = (Main) data;
        // The catalogue file and json version come from the response. Every later argument is the
        // value stored when this callback was created.
        activity.loadModuleJson(res.getCatalogueFile(), res.getJsonVersion(), downloadTask, doWorkId, moduleId,
                commentContent, resourceName, contents);
    }
}
