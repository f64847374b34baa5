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
    final String workId;
    final DownloadInfo downloadTask;
    final String jsonVersion;
    final String doWorkId;
    final String classId;

    WorkDetailModuleCallback(WorkDetailActivity activity, WorkContents contents, String workId, DownloadInfo downloadTask, String jsonVersion, String doWorkId, String classId)
    {
        this.activity = activity;
        this.contents = contents;
        this.workId = workId;
        this.downloadTask = downloadTask;
        this.jsonVersion = jsonVersion;
        this.doWorkId = doWorkId;
        this.classId = classId;
    }

    /**
     * The payload must be an Integer string resource id. Otherwise the cast throws.
     */
    @Override
    public void failed(Object data)
    {
        activity.showToastError(((Integer)data).intValue());
    }

    /**
     * Coded failures are ignored.
     */
    @Override
    public void failed(int errorCode, Object data)
    {
    }

    /**
     * The order is fixed. The module is found first because the resource index is looked up inside
     * that module, and both values are passed to openModuleByType along with the stored work,
     * download, json version, submission and class values.
     */
    @Override
    public void success(Object data)
    {
        List<Module> modules = (List<Module>)data;
        Module module = activity.findMatchingModule(modules, contents);
        int resourceIndex = activity.findResourceIndex(module, contents);
        activity.openModuleByType(workId, contents, downloadTask, module, resourceIndex, jsonVersion, doWorkId, classId);
    }
}
