package com.lecloud.sdk.videoview;

import android.os.Bundle;

/**
 * Stand-in for the LeCloud player SDK's view listener: receives each player event code with its
 * data (never a null bundle).
 */
public interface VideoViewListener {

    void onStateResult(int event, Bundle bundle);
}
