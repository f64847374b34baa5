package com.lecloud.sdk.videoview;

import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Stand-in for the LeCloud player SDK's video view contract: a data source, a listener for the
 * player events, and the activity lifecycle the view follows.
 */
public interface IMediaDataVideoView {

    void setVideoViewListener(VideoViewListener listener);

    /** Plays the file at this path or the URL. */
    void setDataSource(String path);

    /** Plays the video that the bundle names. */
    void setDataSource(Bundle bundle);

    /** Starts playback; callers call it once the prepared event (208) has arrived. */
    void onStart();

    void onResume();

    void onPause();

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);
}
