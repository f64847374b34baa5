/*
 * Dialog button handler that hands the finished test's state to the video-explain result screen
 * and closes the current activity.
 */
package com.caldario.epaper.modules.cordva;

import android.app.Activity;
import android.content.DialogInterface;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.viedoexplantion.util.VideoActivityLauncher;

class ResultSaveClickListener implements android.content.DialogInterface.OnClickListener {

    final CordovaWebViewTestActivity testActivity;
    final Activity activity;
    final PageInfo pageInfo;

    final String workScore;

    ResultSaveClickListener(CordovaWebViewTestActivity testActivity, Activity activity, PageInfo pageInfo, String workScore) {
        this.testActivity = testActivity;
        this.activity = activity;
        this.pageInfo = pageInfo;

        this.workScore = workScore;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before leaving, so it does not outlive the activity that shows
        // it.
        dialog.dismiss();

        // The launch uses request code 1007 and the test activity's current fields, including
        // workTime as it stands at the moment of the click, together with the page data and the
        // workScore captured when the listener was built.
        VideoActivityLauncher.launchVideoExplainResult(
                StringResources.go_back, this.activity, 1007, this.testActivity.sourceType, this.testActivity.workId,
                this.testActivity.downloadInfo, this.testActivity.module, this.testActivity.position, this.testActivity.doWorkId,
                this.pageInfo.getData(), this.testActivity.workTime, this.workScore);
        // The activity given as the context is the one that finishes, which is not necessarily
        // testActivity.
        this.activity.finish();
    }
}
