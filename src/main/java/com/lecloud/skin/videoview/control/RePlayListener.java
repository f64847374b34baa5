/*
 * Connects the skin UI's replay callback to the owning video view. a() returns the player's report
 * parameters; b() saves the current position before asking the player to retry, so the resume
 * logic can return to that point.
 */
package com.lecloud.skin.videoview.control;

import android.os.Bundle;

import com.lecloud.sdk.player.IMediaDataPlayer;
import com.lecloud.skin.ui.view.m;

class RePlayListener implements m {
    final SkinVodVideoView owner;

    RePlayListener(SkinVodVideoView videoView) {
        super();
        this.owner = videoView;
    }

    @Override
    public Bundle a() {
        return ((IMediaDataPlayer) this.owner.player).getReportParams();
    }

    @Override
    public void b() {
        this.owner.savePosition();
        this.owner.player.retry();
    }
}
