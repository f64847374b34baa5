package com.lecloud.sdk.player;

import android.os.Bundle;

/**
 * Stand-in for the LeCloud player SDK's media data player: a player that can describe what it
 * plays.
 */
public interface IMediaDataPlayer {

    /** The source and playback state: "path", "position" and "duration" (ms). */
    Bundle getReportParams();
}
