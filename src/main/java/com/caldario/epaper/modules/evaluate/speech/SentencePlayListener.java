/*
 * Maps each player report to a controller step by the sound's tag and the controller's status. The
 * cue tag leads to postStartRecord(). A sentence tag (stage 1) leads to highlighting and fitting
 * the recording time. Any other sound ending calls stopSpeech(), but only while the loop waits on
 * a sound (status 1 or 3).
 */
package com.caldario.epaper.modules.evaluate.speech;

import com.caldario.libs.audio.play.OnPlayListener;

/**
 * The sounds of the sentence loop: the start cue ("asideTag") ending starts the recording; a
 * sentence, a prompt or the pupil's recording played for the loop (status 1 or 3) ending wakes the
 * loop. A sound that can't be played counts as ended, so the loop never hangs on it.
 */
class SentencePlayListener implements OnPlayListener {
    final SpeechControler controller;

    SentencePlayListener(SpeechControler controller) {
        this.controller = controller;
    }

    @Override
    public void onBuffer(Object tag, long buffered, long total) {
    }

    @Override
    public void onError(int what, Object tag) {
        stop(tag);
    }

    @Override
    public void onPlayStart(Object tag) {
        if (isSentence(tag)) {
            controller.highlightSentence(controller.isWordMode());
        }
    }

    @Override
    public void onPlaying(long position, long duration) {
    }

    /**
     * The recording gets the sentence's length plus time to speak. A sentence that is not played
     * by itself (read-alone modes 11 and 21) goes straight on to the recording.
     */
    @Override
    public void onReadPlayer(long duration, Object tag) {
        if (isSentence(tag)) {
            controller.fitRecordTime(duration);
            // Example: baseMode 2 with mode 2 gives false, so the loop is woken as soon as the
            // sentence is loaded and does not wait for it to play. With baseMode 1, or any mode
            // other than baseMode, the wake is left to the sound's end.
            boolean autoPlay = controller.baseMode == 1 || controller.mode != controller.baseMode;
            if (!autoPlay && controller.operateStatus == 1) {
                controller.stopSpeech();
            }
        }
    }

    @Override
    public void stop(Object tag) {
        if ("asideTag".equals(tag)) {
            // A cue that ends while paused, or after a stop (status 5), starts no recording.
            if (!controller.isCompleted() && controller.operateStatus != 5) {
                controller.postStartRecord();
            }
        } else if (controller.operateStatus == 1 || controller.operateStatus == 3) {
            controller.stopSpeech();
        }
    }

    private boolean isSentence(Object tag) {
        return tag instanceof String && !"asideTag".equals(tag) && !"pcm".equals(tag)
                && controller.stage == 1;
    }
}
