/*
 * Holds one MediaPlayer at a time: open releases the old one, builds a new one, wires its
 * callbacks and prepares it asynchronously. Each callback first checks that its MediaPlayer is
 * still the current player, so events from a released one are dropped. Fields are read and changed
 * under the instance lock, and listener methods are called after the lock is left or are posted to
 * the main-thread handler. While a sound plays, a task on that handler repeats every 500 ms and
 * reports its position, until the sound pauses, ends or is released.
 */
package com.caldario.libs.audio.play;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.caldario.libs.utils.CWLog;

/**
 * One shared player over android.media.MediaPlayer: plays a URL, file path or raw resource, one
 * sound at a time (a new play replaces the current one), and reports to one OnPlayListener.
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    /**
     * The delay between onPlaying reports, in ms; 500 gives about two reports a second.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private static AudioPlayer instance;

    /**
     * A main-looper handler that runs the progress task and the posted listener calls.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            reportProgress();
        }
    };

    private OnPlayListener listener;
    private MediaPlayer player;
    private Object tag;
    /**
     * Set only from the current player's onPrepared until its release; starting and pausing wait
     * for it.
     */
    private boolean prepared;
    /**
     * Whether the current player starts once it is prepared. autoPlay sets it, pause clears it,
     * and resume sets it while preparing is still under way.
     */
    private boolean startWhenPrepared;

    private AudioPlayer() {
    }

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /** Sets the listener for every later sound; returns this player for chaining. */
    public synchronized AudioPlayer setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
        return this;
    }

    /** Plays a URL or file path (a "file://" prefix is allowed). */
    public void play(String url) {
        play(url, true);
    }

    /** Prepares a URL or file path; with autoPlay false it waits for resume(). */
    public void play(String url, boolean autoPlay) {
        // The URL doubles as the tag reported to the listener.
        open(url, 0, null, url, autoPlay);
    }

    /** Plays a URL or file path and reports the given tag. */
    public void play(String url, Object tag) {
        open(url, 0, null, tag, true);
    }

    /** Plays a raw resource and reports the given tag. */
    public void play(int rawId, Context context, Object tag) {
        open(null, rawId, context, tag, true);
    }

    /** Stops and drops the current sound without reporting to the listener. */
    public synchronized void stop() {
        releasePlayer();
    }

    public synchronized void pause() {
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(progressTask);
        }
    }

    /** Starts a paused or not yet started sound. */
    public synchronized void resume() {
        // player is null after completion, an error or stop(), so there is nothing to resume until
        // play is called again.
        if (player == null) {
            return;
        }
        if (!prepared) {
            // Not prepared yet: onPlayerPrepared starts playback when preparing ends.
            startWhenPrepared = true;
        } else if (!player.isPlaying()) {
            startPlayer();
        }
    }

    private synchronized void open(String url, int rawId, Context context, Object tag,
                                   boolean autoPlay) {
        // Releasing first also makes any callback still pending from the old player fail the mp ==
        // player check.
        releasePlayer();
        this.tag = tag;
        startWhenPrepared = autoPlay;
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                onPlayerPrepared(p);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                onPlayerCompleted(p);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // onCompletion for it.
                onPlayerError(p, what);
                return true;
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer p, int percent) {
                onPlayerBuffering(p, percent);
            }
        });
        try {
            if (context != null) {
                AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawId);
                try {
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    // Closed in finally, whether or not setDataSource succeeded.
                    afd.close();
                }
            } else {
                mp.setDataSource(url);
            }
            mp.prepareAsync();
        } catch (Exception e) {
            CWLog.e(TAG, "cannot play " + (context != null ? "raw " + rawId : url) + ": " + e);
            releasePlayer();
            // The listener is captured now because the posted call runs after open returns; -1
            // marks a failure before MediaPlayer reported anything.
            final OnPlayListener l = listener;
            final Object t = tag;
            if (l != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onError(-1, t);
                    }
                });
            }
        }
    }

    private void onPlayerPrepared(MediaPlayer mp) {
        OnPlayListener l;
        Object t;
        boolean start;
        long duration;
        synchronized (this) {
            if (mp != player) {
                return;
            }
            prepared = true;
            l = listener;
            t = tag;
            // These are copied under the lock so that the listener call below runs without it.
            start = startWhenPrepared;
            duration = mp.getDuration();
        }
        if (l != null) {
            l.onReadPlayer(duration, t);
        }
        if (start) {
            synchronized (this) {
                // Checked again because onReadPlayer ran without the lock, and the player may have
                // been released or replaced in the meantime.
                if (mp == player && prepared && !mp.isPlaying()) {
                    startPlayer();
                }
            }
        }
    }

    private void onPlayerCompleted(MediaPlayer mp) {
        OnPlayListener l;
        Object t;
        synchronized (this) {
            if (mp != player) {
                return;
            }
            l = listener;
            t = tag;
            // Released before the listener runs, so a play called from its stop callback opens a
            // fresh player.
            releasePlayer();
        }
        if (l != null) {
            l.stop(t);
        }
    }

    private void onPlayerError(MediaPlayer mp, int what) {
        OnPlayListener l;
        Object t;
        synchronized (this) {
            if (mp != player) {
                return;
            }
            l = listener;
            t = tag;
            releasePlayer();
        }
        CWLog.e(TAG, "play error " + what);
        if (l != null) {
            l.onError(what, t);
        }
    }

    private void onPlayerBuffering(MediaPlayer mp, int percent) {
        OnPlayListener l;
        Object t;
        synchronized (this) {
            if (mp != player) {
                return;
            }
            l = listener;
            t = tag;
        }
        if (l != null) {
            // MediaPlayer gives a percent, so total is always 100.
            l.onBuffer(t, percent, 100);
        }
    }

    /** Called with the lock held and a prepared player. */
    private void startPlayer() {
        player.start();
        final OnPlayListener l = listener;
        final Object t = tag;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onPlayStart(t);
                }
            });
        }
        // Removing first keeps only one progress task pending, even when a resume quickly follows
        // an earlier start.
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    private void reportProgress() {
        OnPlayListener l;
        long position;
        long duration;
        synchronized (this) {
            // Reports stop here once the sound is paused or gone; the task is not posted again
            // until startPlayer.
            if (player == null || !prepared || !player.isPlaying()) {
                return;
            }
            l = listener;
            position = player.getCurrentPosition();
            duration = player.getDuration();
        }
        if (l != null) {
            l.onPlaying(position, duration);
        }
        handler.postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    /** Called with the lock held. */
    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            try {
                // A player that is still preparing is released without stop; an
                // IllegalStateException from stop is logged and release still runs.
                if (prepared && player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                CWLog.e(TAG, "stop: " + e);
            }
            player.release();
            player = null;
        }
        // Reset even when there is no player, so the next open starts from cleared flags.
        prepared = false;
        startWhenPrepared = false;
    }
}
