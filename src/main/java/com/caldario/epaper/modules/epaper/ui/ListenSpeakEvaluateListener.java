/*
 * Forwards the evaluate engine's callbacks to ListenSpeakWorkActivity. Errors go to
 * onEvaluateError, volume levels to onVolume, and each finished evaluation's result to
 * onEvaluated. Init and start are ignored.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.libs.oralevaluate.OnEvaluateListener;
import com.caldario.libs.oralevaluate.bean.EvaluateResult;

/** Hands the speech engine's level, scores and errors to the listen-speak work. */
class ListenSpeakEvaluateListener implements OnEvaluateListener {
    final ListenSpeakWorkActivity activity;

    ListenSpeakEvaluateListener(ListenSpeakWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int code) {
    }

    @Override
    public void onError(int errorCode) {
        activity.onEvaluateError(errorCode);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onVolume(int volume) {
        activity.onVolume(volume);
    }

    /**
     * The stop code is dropped. onEvaluated gets only the result, and it treats a null result as a
     * score of 0.
     */
    @Override
    public void onStop(int code, EvaluateResult result) {
        activity.onEvaluated(result);
    }
}
