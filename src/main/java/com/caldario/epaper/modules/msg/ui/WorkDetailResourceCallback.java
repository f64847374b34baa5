/*
 * Receives a package's main data and hands its catalogue file and json version, together with the
 * captured work id, contents, download task, submission id and class id, to loadModuleAndOpen. A
 * failure without a code shows the Integer resource in data. Coded failures are ignored.
 */
package com.caldario.epaper.modules.msg.ui;

import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.mobilelib.listener.ResultListener;
import com.caldario.mobilelib.bean.Main;

class WorkDetailResourceCallback extends ResultListener
{
    final WorkDetailActivity activity;
    final String workId;
    final WorkContents contents;
    final DownloadInfo downloadTask;
    final String doWorkId;
    final String classId;

    WorkDetailResourceCallback(WorkDetailActivity activity, String workId, WorkContents contents, DownloadInfo downloadTask, String doWorkId, String classId)
    {
        this.activity = activity;
        this.workId = workId;
        this.contents = contents;
        this.downloadTask = downloadTask;
        this.doWorkId = doWorkId;
        this.classId = classId;
    }

    @Override
    public void failed(Object data)
    {
        // data must be an Integer resource id, or the cast throws.
        activity.showToastError(((Integer)data).intValue());
    }

    @Override
    public void failed(int errorCode, Object data)
    {
    }

    @Override
    public void success(Object data)
    {
        Main res = (Main) data;
        activity.loadModuleAndOpen(workId, contents, downloadTask, res.getCatalogueFile(), res.getJsonVersion(), doWorkId, classId);
    }
}
