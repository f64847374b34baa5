/*
 * Runnable that prepares the result activity's answer and hands it to the homework submitter with
 * the user id and a SubmitCallback. The stored local path is replaced by EpaperApi's resolved
 * path, and the submit status is set to 100 before sending.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.epaper.modules.me.util.HomeworkSubmitter;

class SubmitTask implements Runnable {
    final ListenSpeakResultActivity activity;
    final boolean finishOnSuccess;

    SubmitTask(ListenSpeakResultActivity activity, boolean finishOnSuccess) {
        this.activity = activity;
        this.finishOnSuccess = finishOnSuccess;
    }

    @Override
    public void run() {
        activity.answer.setDoWorkLocalPath(EpaperApi.getInstance().resolveLocalPath(activity.answer.getDoWorkLocalPath()));
        activity.answer.setSubmitStatus(100);
        // The finish flag passes through to SubmitCallback, along with the activity's handler and
        // the argument 10.
        HomeworkSubmitter.getInstance().submitWork(activity.answer, activity.getUserInfoBase().getUserId(),
                new SubmitCallback(activity, finishOnSuccess), activity.handler, 10);
    }
}
