/*
 * Receives the oral evaluator's callbacks for the video activity. It forwards volume readings and
 * certain errors to the activity's handlers. When evaluation stops, it returns the score to the
 * caller and closes the activity.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.caldario.libs.oralevaluate.OnEvaluateListener;
import com.caldario.libs.oralevaluate.bean.EvaluateResult;
import com.caldario.libs.utils.CWLog;

class EvaluateCallback implements OnEvaluateListener {
    final ListenSpeakVideoActivity activity;

    EvaluateCallback(ListenSpeakVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int code) {
        CWLog.d("ListenSpeakVideo", "onInit：");
    }

    @Override
    public void onError(int errorCode) {
        CWLog.e("ListenSpeakVideo", "onError：" + errorCode);
        // Only error code 7 is acted on. It cancels any pending what 2 on messageHandler and sends
        // what 5 to playbackHandler. Other codes are only logged.
        if (errorCode == 7) {
            activity.messageHandler.removeMessages(2);
            activity.playbackHandler.sendEmptyMessage(5);
        }
    }

    @Override
    public void onStart() {
        CWLog.d("ListenSpeakVideo", "YZSEngine onStart()");
    }

    @Override
    public void onVolume(int volume) {
        CWLog.d("ListenSpeakVideo", "YZSEngine onVolume db " + volume);
        Message msg = new Message();
        // The int volume is stored as a double under the key "db" with what 9. VideoMessageHandler
        // reads that same key for code 9.
        msg.what = 9;
        Bundle data = new Bundle();
        data.putDouble("db", volume);
        msg.setData(data);
        activity.playbackHandler.sendMessage(msg);
    }

    @Override
    public void onStop(int volume, EvaluateResult evaluateResult) {
        CWLog.d("ListenSpeakVideo", "YZSEngine onStop()   finish()");
        if (activity.evaluating) {
            // A null result gives a score of 0f.
            activity.videoScale = evaluateResult != null ? evaluateResult
                    .getScore() : 0f;
            // handleMessage is called directly, so the what 1 handling runs on this thread before
            // the result is set, rather than being queued.
            activity.playbackHandler.handleMessage(activity.playbackHandler.obtainMessage(1));
            CWLog.d("ListenSpeakVideo", "YZSEngine resultScore:"
                    + activity.videoScale);
            if (evaluateResult != null) {
                CWLog.d("ListenSpeakVideo", "YZSEngine evaluateResult.getUsertext():"
                        + evaluateResult.getUsertext());
                CWLog.d("ListenSpeakVideo", "YZSEngine evaluateResult.getSample():"
                        + evaluateResult.getSample());
            }
        } else {
            // When not evaluating, the score is forced to 0f.
            activity.videoScale = 0f;
        }
        // This runs in both branches, so every stop sets RESULT_OK with result_score and finishes
        // the activity. For example, a stop that arrives while evaluating is false returns 0.0.
        Intent data = new Intent();
        data.putExtra("result_score", activity.videoScale);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
