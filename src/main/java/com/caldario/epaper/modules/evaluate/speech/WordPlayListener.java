/*
 * Turns the player's callbacks into steps of a WordControler's word loop: a word whose length is
 * known sets the record time, and the end or failure of a sound either starts the recording or
 * lets the loop go on, depending on the tag and the controller's operateStatus.
 */
package com.caldario.epaper.modules.evaluate.speech;

import com.caldario.libs.audio.play.OnPlayListener;

/**
 * The sounds of the word loop: the start cue ("asideTag") ending starts the recording; a word, a
 * prompt or the pupil's recording played for the loop (status 1 or 3) ending wakes the loop. A
 * sound that can't be played counts as ended.
 */
class WordPlayListener implements OnPlayListener {
    final WordControler controller;

    WordPlayListener(WordControler controller) {
        this.controller = controller;
    }

    @Override
    public void onBuffer(Object tag, long buffered, long total) {
    }

    @Override
    public void onError(int what, Object tag) {
        // A failure goes the same way as an end, so the loop never waits on a sound that cannot
        // play.
        stop(tag);
    }

    @Override
    public void onPlayStart(Object tag) {
    }

    @Override
    public void onPlaying(long position, long duration) {
    }

    /**
     * The recording gets the word's length plus time to speak. In mode 2 the word is not played:
     * the loop goes straight on to the recording.
     */
    @Override
    public void onReadPlayer(long duration, Object tag) {
        // The "asideTag" cue and "pcm" playback are skipped, so only a word's duration in stage 1
        // sizes the recording.
        if (tag instanceof String && !"asideTag".equals(tag) && !"pcm".equals(tag)
                && controller.stage == 1) {
            controller.fitRecordTime(duration);
            if (controller.mode != 1 && controller.operateStatus == 1) {
                controller.stopSpeech();
            }
        }
    }

    @Override
    public void stop(Object tag) {
        if ("asideTag".equals(tag)) {
            // Once the run is completed, or while operateStatus is 5, the cue's end starts
            // nothing.
            if (!controller.isCompleted() && controller.operateStatus != 5) {
                controller.postStartRecord();
            }
        } else if (controller.operateStatus == 1 || controller.operateStatus == 3) {
            controller.stopSpeech();
        }
    }
}
