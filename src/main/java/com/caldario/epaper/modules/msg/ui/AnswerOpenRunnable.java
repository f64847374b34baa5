/*
 * Runs on the UI thread, where AnswerCheckRunnable posts it, and starts the listen-and-speak
 * screen with the answer that was looked up.
 */
package com.caldario.epaper.modules.msg.ui;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.launch.ActivityLauncher;

class AnswerOpenRunnable implements Runnable
{
    final AnswerCheckRunnable parent;
    final Answer answer;

    AnswerOpenRunnable(AnswerCheckRunnable parent, Answer answer)
    {
        this.parent = parent;
        this.answer = answer;
    }

    @Override
    public void run()
    {
        // Every launch value except the answer comes from the parent runnable. The checked
        // resource is read from the work contents at launch time, not at construction.
        ActivityLauncher.startListenSpeakWork(StringResources.go_back, parent.activity, parent.workId, parent.downloadTask, parent.module, parent.position, parent.jsonVersion, parent.contents.getCheckedResource(), 0, answer, 23);
    }
}
