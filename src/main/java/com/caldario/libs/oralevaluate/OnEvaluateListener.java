package com.caldario.libs.oralevaluate;

import com.caldario.libs.oralevaluate.bean.EvaluateResult;

/** Callbacks of an evaluation engine, delivered on the main thread. */
public interface OnEvaluateListener {

    /** The engine's init result (0 = ready). */
    void onInit(int code);

    /** Recording failed; 7 = the audio device could not record. No onStop follows. */
    void onError(int errorCode);

    /** Recording has started. */
    void onStart();

    /** Current input level in dB (0 for silence, about 90 at full scale). */
    void onVolume(int volume);

    /** Recording ended and was scored; result is null when the recording could not be scored. */
    void onStop(int code, EvaluateResult result);
}
