package com.caldario.epaper.modules.msg.ui;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.launch.ActivityLauncher;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.util.download.DownloadInfo;

/**
 * Runs on the UI thread. It reads every launch argument from the parent runnable's fields and adds
 * the answer found by the lookup.
 */
class AnswerOpenRunnable implements Runnable
{
    final AnswerCheckRunnable parent;
    final Answer answer;

    AnswerOpenRunnable(AnswerCheckRunnable paramAnswerCheckRunnable, Answer paramAnswer)
    {
        this.parent = paramAnswerCheckRunnable;
        this.answer = paramAnswer;
    }

    @Override
    public void run()
    {
        int goBack = StringResources.go_back;
        WorkDetailActivity localActivity = this.parent.activity;
        String str2 = this.parent.answerId;
        DownloadInfo localDownloadInfo = this.parent.downloadTask;
        Module localModule = this.parent.module;
        int i = this.parent.position;
        String str3 = this.parent.resourceId;
        WorkContents localWorkContents = this.parent.contents;
        // contents must not be null, because getCheckedResource is called on it directly.
        String str4 = localWorkContents.getCheckedResource();
        Answer localAnswer = this.answer;
        ActivityLauncher.startListenSpeakWork(goBack, localActivity, str2, localDownloadInfo, localModule, i, str3, str4, 0, localAnswer, 23);
    }
}
