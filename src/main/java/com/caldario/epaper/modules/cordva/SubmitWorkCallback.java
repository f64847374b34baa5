/*
 * Submission callback for the answer-result screen. It hides the progress indicator and either
 * shows the success dialog or finishes the screen, depending on which success variant fires and on
 * finishOnSuccess. On failure it makes the submit button usable again and shows the error.
 */
package com.caldario.epaper.modules.cordva;

import android.app.Activity;
import android.util.Log;

import com.caldario.epaper.util.DialogUtil;
import com.caldario.mobilelib.listener.ResultListener;

class SubmitWorkCallback extends ResultListener {
    /**
     * When true, the no-argument success shows the success dialog; when false, it finishes the
     * activity.
     */
    private boolean finishOnSuccess;

    final VideoExplainOnlineAnswerResultActivity activity;

    public SubmitWorkCallback(VideoExplainOnlineAnswerResultActivity activity, boolean finishOnSuccess) {
        this.activity = activity;
        this.finishOnSuccess = finishOnSuccess;
    }

    public void success(Object data) {
        Log.d("caldario", "#######提交作业成功 结果回调 doworkID data#########" + data.toString());
        // The success dialog appears only if the activity is still alive and a progressDialog
        // exists but is not showing.
        if(!this.activity.isFinishing()) {
            this.activity.hideCricleProgress();
            if(this.activity.progressDialog != null && !this.activity.progressDialog.isShowing()) {
                this.activity.showSubmitSuccessDialog();
            }
        }

    }

    /**
     * Unlike success(Object), this variant sets RESULT_OK and does not check isFinishing.
     */
    public void success() {
        Log.d("caldario", "#######过程回调，接口没完成调用 #########");
        this.activity.hideCricleProgress();
        this.activity.setResult(Activity.RESULT_OK);
        if(this.finishOnSuccess) {
            if(this.activity.progressDialog != null && !this.activity.progressDialog.isShowing()) {
                this.activity.showSubmitSuccessDialog();
            }
        } else {
            // With finishOnSuccess false the screen closes at once, and RESULT_OK has already been
            // set.
            this.activity.finish();
        }

    }

    public void failed(Object error) {
        // allow the user to submit again
        this.activity.submitButton.setEnabled(true);
        Log.d("caldario", "#######提交作业失败#########" + error.toString());
        this.activity.hideCricleProgress();
        DialogUtil.showError(this.activity, error);
    }

    /**
     * Both failure signatures share one path; the error code is dropped and only data goes to the
     * error dialog.
     */
    public void failed(int errorCode, Object data) {
        this.failed(data);
    }
}
