/*
 * Decides, for one work's package and chapter, whether to fetch package info, act on an existing
 * download or open the content. It first checks the manager's task and the local file. If neither
 * exists, it looks for a task by key and either fetches module info or changes that task's state.
 * Otherwise it calls loadMainFile with the found task or a minimal one.
 */
package com.caldario.epaper.modules.msg.ui;

import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadManager;

import java.io.File;

class WorkDownloadRunnable implements Runnable
{
    final WorkDetailActivity activity;
    final WorkContents contents;
    final String workId;
    final String doWorkId;
    final String classId;

    WorkDownloadRunnable(WorkDetailActivity activity, WorkContents contents, String workId, String doWorkId, String classId)
    {
        this.activity = activity;
        this.contents = contents;
        this.workId = workId;
        this.doWorkId = doWorkId;
        this.classId = classId;
    }

    @Override
    public void run()
    {
        String packageId = contents.getPackageId();
        String cId = contents.getcId();
        DownloadInfo taskinfo = DownloadManager.getInstance().getTask(packageId, cId);
        File file = new File(PathUtils.getFilePath(packageId, cId));
        // Either a known task or a file on disk is enough to go straight to loading.
        if ((taskinfo == null) && (!file.exists()))
        {
            // The probe carries only the key from getKey as its hash and is passed to query.
            DownloadInfo probe = new DownloadInfo();
            probe.setHash(DownloadManager.getInstance().getKey(packageId, cId));
            DownloadInfo task3 = DownloadManager.getInstance().query(probe);
            // With no task found by key, message 2 is sent and the chapter's package info is
            // fetched. The constructor's workId and the contents' package id are passed as separate
            // values.
            if (task3 == null)
            {
                this.activity.handler.sendEmptyMessage(2);
                activity.fetchModuleByKey(this.workId, packageId, cId);
            }
            else
            {
                int status = task3.getStatus();
                // Status 4 resumes, 1 or 2 pauses, and 5 starts. Any other status leaves the task
                // unchanged. None of these branches calls loadMainFile.
                switch (status)
                {
                    default:
                    {
                        break;
                    }
                    case 4:
                    {
                        DownloadManager.getInstance().resume(task3);
                        break;
                    }
                    case 1:
                    case 2:
                    {
                        DownloadManager.getInstance().pause(task3);
                        break;
                    }
                    case 5:
                    {
                        DownloadManager.getInstance().start(task3);
                        break;
                    }
                }
            }
        }
        else
        {
            // When only the file exists, a task holding just the package and chapter ids is built,
            // so loadMainFile never receives null.
            if (taskinfo == null)
            {
                DownloadInfo task = new DownloadInfo();
                task.setPackageId(packageId);
                task.setCatalogueId(cId);
                taskinfo = task;
            }
            activity.loadMainFile(this.workId, contents, taskinfo, doWorkId, classId);
        }
    }
}
