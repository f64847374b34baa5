/*
 * Implementations take the listener, text and record path before start, then end each recording
 * with stop to have it scored or cancel to drop it.
 */
package com.caldario.libs.oralevaluate;

/** An oral-evaluation engine: records the pupil reading a text and scores the recording. */
public interface IEvaluateEngine {

    void setEvaluateListener(OnEvaluateListener listener);

    /** The text the pupil reads. */
    void setText(String text);

    /** Where the recording is written. */
    void setRecordPath(String path);

    /** Starts recording; onStart, then onVolume while recording. */
    void start();

    /** Ends recording and scores it; the result comes in onStop. */
    void stop();

    /** Ends recording without a result. */
    void cancel();

    /** Cancels and drops the listener. */
    void release();
}
