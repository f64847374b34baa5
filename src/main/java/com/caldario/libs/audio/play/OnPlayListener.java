package com.caldario.libs.audio.play;

/** Callbacks of AudioPlayer; tag is the one given to play (the URL when none is given). */
public interface OnPlayListener {

    /** Buffering progress of a streamed source: buffered out of total (percent of 100). */
    void onBuffer(Object tag, long buffered, long total);

    /** The source could not be played; what is the MediaPlayer error or -1. */
    void onError(int what, Object tag);

    /** Playback has started. */
    void onPlayStart(Object tag);

    /** Position and duration in ms, about twice a second while playing. */
    void onPlaying(long position, long duration);

    /** The source is prepared; duration in ms. */
    void onReadPlayer(long duration, Object tag);

    /** Playback reached its end. An explicit AudioPlayer.stop() does not report here. */
    void stop(Object tag);
}
