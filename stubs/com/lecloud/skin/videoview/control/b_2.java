package com.lecloud.skin.videoview.control;

/**
 * Stand-in for the LeCloud skin's position-timer task (obfuscated name kept): each tick copies the
 * player's duration, position and play state to the owner's controller.
 */
class b_2 implements Runnable {

    private final SkinVodVideoView owner;

    b_2(SkinVodVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.uiController.setDuration(owner.player.getDuration());
        owner.uiController.setCurrentPosition(owner.player.getCurrentPosition());
        owner.uiController.setPlayState(owner.isPlaying());
    }
}
