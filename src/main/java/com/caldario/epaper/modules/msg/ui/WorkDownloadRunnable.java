package com.caldario.epaper.modules.msg.ui;

import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadManager;

import java.io.File;

/**
 * Decides between opening the package locally and starting, resuming or pausing its download.
 */
class WorkDownloadRunnable implements Runnable
{
    final WorkDetailActivity activity;
    final WorkContents contents;
    final String packageId;
    final String chapterName;
    final String cover;

    WorkDownloadRunnable(WorkDetailActivity activity, WorkContents contents, String packageId, String chapterName, String cover)
    {
        this.activity = activity;
        this.contents = contents;
        this.packageId = packageId;
        this.chapterName = chapterName;
        this.cover = cover;
    }

    @Override
    public void run()
    {
        String packageId = contents.getPackageId();
        String cId = contents.getcId();
        DownloadInfo taskinfo = DownloadManager.getInstance().getTask(packageId, cId);
        String packageId2 = contents.getPackageId();
        String cId2 = contents.getcId();
        String str = PathUtils.getFilePath(packageId2, cId2);
        File file = new File(str);
        // The download path is taken only when there is no task and no package folder on disk. If
        // either exists, the package is opened.
        if ((taskinfo == null) && (!file.exists()))
        {
            DownloadInfo task2 = new DownloadInfo();
            String packageId3 = contents.getPackageId();
            String cId3 = contents.getcId();
            String key = DownloadManager.getInstance().getKey(packageId3, cId3);
            task2.setHash(key);
            DownloadInfo task3 = DownloadManager.getInstance().query(task2);
            // With no task found by key, message 2 is sent and the module is fetched. The
            // constructor's packageId and the contents' package id are passed as separate values.
            if (task3 == null)
            {
                this.activity.handler.sendEmptyMessage(2);
                String dbPackageId = contents.getPackageId();
                String cId4 = contents.getcId();
                activity.fetchModuleByKey(this.packageId, dbPackageId, cId4);
            }
            else
            {
                int status = task3.getStatus();
                // Status 4 resumes the task, 1 or 2 pauses it, and 5 adds it again. Any other
                // status leaves it untouched.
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
            // When the folder exists but no task does, a minimal task holding only the package and
            // chapter ids is built, so loadMainFile never receives null.
            if (taskinfo == null)
            {
                DownloadInfo task = new DownloadInfo();
                String packageId4 = contents.getPackageId();
                task.setPackageId(packageId4);
                String cId5 = contents.getcId();
                task.setCatalogueId(cId5);
                taskinfo = task;
            }
            activity.loadMainFile(this.packageId, contents, taskinfo, chapterName, cover);
        }
    }
}
