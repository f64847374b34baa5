package com.lecloud.skin.ui;

/**
 * Stand-in for the LeCloud skin's control callbacks: what the user asks of the player through the
 * skin's controls.
 */
public interface LetvVodUIListener {

    /** The play/pause button. */
    void onPlayClick();

    /** The seek bar was released at this position (ms). */
    void onSeekTo(long position);

    /** The full-screen button. */
    void onFullScreenClick();
}
