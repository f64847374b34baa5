/*
 * Looks up a stored answer for one work and then opens the listen-and-speak work screen with it.
 * The constructor only captures the launch values. run performs the StudyRecordDB query and then
 * posts an AnswerOpenRunnable with runOnUiThread, so the launch happens on the UI thread whichever
 * thread ran the query.
 */
package com.caldario.epaper.modules.msg.ui;

import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.modules.me.dao.db.db.StudyRecordDB;
import com.caldario.epaper.util.download.DownloadInfo;

class AnswerCheckRunnable implements Runnable
{
    /**
     * These fields stay package-visible because AnswerOpenRunnable reads them back through its
     * parent reference.
     */
    final WorkDetailActivity activity;
    final String workId;
    final DownloadInfo downloadTask;
    final Module module;
    final int position;
    final String jsonVersion;
    final WorkContents contents;

    AnswerCheckRunnable(WorkDetailActivity activity, String workId, DownloadInfo downloadTask, Module module, int position, String jsonVersion, WorkContents contents)
    {
        this.activity = activity;
        this.workId = workId;
        this.downloadTask = downloadTask;
        this.module = module;
        this.position = position;
        this.jsonVersion = jsonVersion;
        this.contents = contents;
    }

    @Override
    public void run()
    {
        // The query runs on the thread that executes run. Only the launch that follows is moved to
        // the UI thread.
        Answer answer = StudyRecordDB.answerIsExistFail(this.workId);
        this.activity.runOnUiThread(new AnswerOpenRunnable(this, answer));
    }
}
