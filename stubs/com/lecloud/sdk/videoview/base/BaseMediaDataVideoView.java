package com.lecloud.sdk.videoview.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lecloud.sdk.player.MediaDataPlayer;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;

/**
 * Stand-in for the LeCloud player SDK's base video view: a RelativeLayout whose first child is the
 * SurfaceView the player draws on. Player events pass through notifyPlayerEvent to the listener.
 */
public abstract class BaseMediaDataVideoView extends RelativeLayout implements IMediaDataVideoView {

    protected Context context;
    /** Public: the skin's callbacks outside this package use it. */
    public MediaDataPlayer player;
    private VideoViewListener videoViewListener;
    /** Whether onPause stopped a running playback, which onResume then continues. */
    private boolean pausedWhilePlaying;

    public BaseMediaDataVideoView(Context context) {
        super(context);
        this.context = context;
        player = new MediaDataPlayer(new VideoViewListener() {
            @Override
            public void onStateResult(int event, Bundle bundle) {
                notifyPlayerEvent(event, bundle);
            }
        });
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.setDisplay(null);
            }
        });
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setVideoViewListener(VideoViewListener listener) {
        videoViewListener = listener;
    }

    @Override
    public void setDataSource(String path) {
        player.setDataSource(path);
    }

    @Override
    public void onStart() {
        player.start();
    }

    @Override
    public void onResume() {
        if (pausedWhilePlaying) {
            pausedWhilePlaying = false;
            player.start();
        }
    }

    @Override
    public void onPause() {
        pausedWhilePlaying = player.getStatus() == MediaDataPlayer.STATE_PLAYING;
        player.pause();
    }

    @Override
    public void onDestroy() {
        player.release();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /** Passes a player event to the listener. */
    protected void notifyPlayerEvent(int eventType, Bundle bundle) {
        if (videoViewListener != null) {
            videoViewListener.onStateResult(eventType, bundle);
        }
    }

    /**
     * Hook for fetched media data; the stand-in fetches none (the source is a path or URL), so
     * nothing calls it.
     */
    protected void onInterceptMediaDataSuccess(int eventType, Bundle bundle) {
    }

    /** Hook for a failed media data fetch; never called by the stand-in, which fetches none. */
    protected void onInterceptMediaDataError(int eventType, Bundle bundle) {
    }

    /** Hook for advertising events; never called by the stand-in, which plays no ads. */
    protected void onInterceptAdEvent(int eventType, Bundle bundle) {
    }
}
