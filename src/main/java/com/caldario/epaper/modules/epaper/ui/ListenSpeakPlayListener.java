/*
 * Turns the audio player's callbacks into step events for ListenSpeakWorkActivity. A failure goes
 * to onAudioError and the end of a sound goes to onAudioDone. Buffering, start and progress are
 * ignored.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.libs.audio.play.OnPlayListener;

/** The end (or failure) of a listen-speak step's sound moves the step on. */
class ListenSpeakPlayListener implements OnPlayListener {
    final ListenSpeakWorkActivity activity;

    ListenSpeakPlayListener(ListenSpeakWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBuffer(Object tag, long buffered, long total) {
    }

    @Override
    public void onError(int what, Object tag) {
        activity.onAudioError(tag);
    }

    @Override
    public void onPlayStart(Object tag) {
    }

    @Override
    public void onPlaying(long position, long duration) {
    }

    @Override
    public void onReadPlayer(long duration, Object tag) {
    }

    /**
     * The activity acts on this only when the tag is its current play tag, so a stopped or earlier
     * sound moves nothing.
     */
    @Override
    public void stop(Object tag) {
        activity.onAudioDone(tag);
    }
}
