package com.lecloud.skin.videoview.control;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.lecloud.skin.ui.LetvVodUIListener;
import com.lecloud.skin.ui.b.h;

/**
 * Stand-in for the LeCloud skin's control handler (obfuscated name kept): play/pause and seek act
 * on the owner's player; full screen turns the activity (the context) between portrait and
 * landscape.
 */
class e implements LetvVodUIListener {

    private final SkinVodVideoView owner;
    private final Context context;

    e(SkinVodVideoView owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onPlayClick() {
        if (owner.isPlaying()) {
            owner.player.pause();
        } else {
            owner.player.start();
            // the timer stops at completion; a restart needs it again
            owner.ensureTimer(500).b();
        }
        owner.uiController.setPlayState(owner.isPlaying());
    }

    @Override
    public void onSeekTo(long position) {
        owner.player.seekTo(position);
    }

    @Override
    public void onFullScreenClick() {
        ((Activity) context).setRequestedOrientation(h.c(context) == Configuration.ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
