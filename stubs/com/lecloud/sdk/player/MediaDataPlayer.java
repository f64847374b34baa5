package com.lecloud.sdk.player;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;

import com.lecloud.sdk.videoview.VideoViewListener;

/**
 * Stand-in for the LeCloud player SDK's player: plays one file or URL with Android's MediaPlayer
 * and reports MediaPlayer's callbacks to the listener as LeCloud event codes.
 */
public class MediaDataPlayer implements IMediaDataPlayer, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnBufferingUpdateListener {

    public static final int PLAY_BUFFERING = 201;
    public static final int PLAY_COMPLETION = 202;
    public static final int PLAY_ERROR = 205;
    /** Carries "status_code": one of the STATUS_* codes below. */
    public static final int PLAY_INFO = 206;
    public static final int PLAY_PREPARED = 208;
    public static final int PLAY_SEEK_COMPLETE = 209;
    public static final int PLAY_VIDEO_SIZE = 210;

    public static final int STATUS_BUFFERING_START = 500004;
    public static final int STATUS_BUFFERING_END = 500005;
    public static final int STATUS_RENDERING_START = 500006;

    /** Values of getStatus(); 5 is playing. */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;
    public static final int STATE_ERROR = -1;
    public static final int STATE_RELEASED = -2;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final VideoViewListener listener;
    private SurfaceHolder display;
    private String path;
    private int status = STATE_IDLE;

    public MediaDataPlayer(VideoViewListener listener) {
        this.listener = listener;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    /** Prepares the file or URL; PLAY_PREPARED follows, or PLAY_ERROR. */
    public void setDataSource(String path) {
        this.path = path;
        open();
    }

    /** Prepares the same source again. */
    public void retry() {
        open();
    }

    private void open() {
        mediaPlayer.reset();
        status = STATE_IDLE;
        try {
            mediaPlayer.setDataSource(path);
        } catch (Exception e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return;
        }
        if (display != null) {
            mediaPlayer.setDisplay(display);
        }
        status = STATE_PREPARING;
        mediaPlayer.prepareAsync();
    }

    /** The surface to draw on while it exists, or null when it is gone. */
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (status != STATE_RELEASED) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void start() {
        if (hasMedia()) {
            mediaPlayer.start();
            status = STATE_PLAYING;
        }
    }

    public void pause() {
        if (status == STATE_PLAYING) {
            mediaPlayer.pause();
            status = STATE_PAUSED;
        }
    }

    public void seekTo(long position) {
        if (hasMedia()) {
            mediaPlayer.seekTo((int) position);
        }
    }

    /** Playback position in ms; 0 while nothing is prepared. */
    public long getCurrentPosition() {
        return hasMedia() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** Length in ms; 0 while nothing is prepared. */
    public long getDuration() {
        return hasMedia() ? mediaPlayer.getDuration() : 0;
    }

    public int getStatus() {
        return status;
    }

    public void release() {
        mediaPlayer.release();
        status = STATE_RELEASED;
    }

    @Override
    public Bundle getReportParams() {
        Bundle params = new Bundle();
        params.putString("path", path);
        params.putLong("position", getCurrentPosition());
        params.putLong("duration", getDuration());
        return params;
    }

    private boolean hasMedia() {
        return status == STATE_PREPARED || status == STATE_PLAYING || status == STATE_PAUSED
                || status == STATE_COMPLETED;
    }

    private void notify(int event, Bundle bundle) {
        listener.onStateResult(event, bundle);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        status = STATE_PREPARED;
        notify(PLAY_PREPARED, new Bundle());
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        status = STATE_COMPLETED;
        notify(PLAY_COMPLETION, new Bundle());
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        status = STATE_ERROR;
        Bundle bundle = new Bundle();
        bundle.putInt("what", what);
        bundle.putInt("extra", extra);
        notify(PLAY_ERROR, bundle);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        int statusCode;
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                statusCode = STATUS_BUFFERING_START;
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                statusCode = STATUS_BUFFERING_END;
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                statusCode = STATUS_RENDERING_START;
                break;
            default:
                return false;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("status_code", statusCode);
        notify(PLAY_INFO, bundle);
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        notify(PLAY_SEEK_COMPLETE, new Bundle());
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Bundle bundle = new Bundle();
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        notify(PLAY_VIDEO_SIZE, bundle);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Bundle bundle = new Bundle();
        bundle.putInt("percent", percent);
        notify(PLAY_BUFFERING, bundle);
    }
}
