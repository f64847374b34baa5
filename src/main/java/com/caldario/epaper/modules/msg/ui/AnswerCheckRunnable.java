package com.caldario.epaper.modules.msg.ui;

import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.modules.me.dao.db.db.StudyRecordDB;
import com.caldario.epaper.util.download.DownloadInfo;

/**
 * The stored-answer lookup runs on whatever thread calls run(). Opening the screen is always
 * posted to the UI thread.
 */
class AnswerCheckRunnable implements Runnable
{
    final WorkDetailActivity activity;
    final String answerId;
    final DownloadInfo downloadTask;
    final Module module;
    final int position;
    final String resourceId;
    final WorkContents contents;

    AnswerCheckRunnable(WorkDetailActivity activity, String answerId, DownloadInfo taskinfo, Module module, int position, String resourceid, WorkContents contents)
    {
        this.activity = activity;
        this.answerId = answerId;
        this.downloadTask = taskinfo;
        this.module = module;
        this.position = position;
        this.resourceId = resourceid;
        this.contents = contents;
    }

    @Override
    public void run()
    {
        // Whatever the lookup returns is passed through unchanged.
        Answer localAnswer = StudyRecordDB.answerIsExistFail(this.answerId);
        Runnable localRunnable = new AnswerOpenRunnable(this, localAnswer);
        this.activity.runOnUiThread(localRunnable);
    }
}
